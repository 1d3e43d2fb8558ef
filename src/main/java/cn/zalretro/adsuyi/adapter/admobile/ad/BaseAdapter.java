package cn.zalretro.adsuyi.adapter.admobile.ad;

import admsdk.library.ad.model.IAdmNativeAd;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;

/**
 * 描述:广告对象基类，持有平台广告对象和对外的事件回调
 */
public abstract class BaseAdapter<L extends ADSuyiAdListener, A extends IAdmNativeAd> implements ADSuyiAdInfo {

    /**
     * 广告位id
     */
    private final String posId;

    /**
     * 对外的广告事件回调接口
     */
    private L adListener;

    /**
     * 第三方原始广告对象
     */
    private A adapterAdInfo;

    /**
     * 是否已释放
     */
    private boolean released;

    public BaseAdapter(String posId) {
        this.posId = posId;
    }

    public A getAdapterAdInfo() {
        return adapterAdInfo;
    }

    public void setAdapterAdInfo(A adapterAdInfo) {
        this.adapterAdInfo = adapterAdInfo;
    }

    public L getAdListener() {
        return adListener;
    }

    /**
     * The loaders hold their listener by its base type; each ad keeps it as the kind it reports to.
     */
    @SuppressWarnings("unchecked")
    public void setAdListener(ADSuyiAdListener adListener) {
        this.adListener = (L) adListener;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        // After release no event is reported and the platform ad is no longer held.
        released = true;
        adListener = null;
        adapterAdInfo = null;
    }

}
