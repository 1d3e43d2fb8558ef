/*
 * Loader for admobile full-screen video. It asks the base loader for exactly one "fullscreenvod"
 * ad and sets the orientation before loading. It wraps the returned SDK reward-ad object into a
 * FullScreenVodAd tied to the external listener, then reports it as received and cached in one
 * step.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import admsdk.library.ad.model.IAdmNativeAd;
import admsdk.library.ad.model.IAdmNativeRewardAd;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiFullScreenVodAdListener;
import cn.zalretro.adsuyi.adapter.admobile.ad.FullScreenVodAd;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import java.util.List;

/**
 * 描述:全屏视频广告加载器
 */
public class FullScreenVodLoader extends BaseAdLoader {

    /**
     * 是否横屏全屏视频
     */
    private final boolean landscape;

    /**
     * The count is fixed at 1. An orientation value of exactly 2 selects landscape, and any other
     * value gives portrait.
     */
    public FullScreenVodLoader(int adOrientation, String posId, boolean isBidding, boolean isCached, String extra, ADSuyiFullScreenVodAdListener adListener) {
        super(posId, 1, isBidding, isCached, extra, "fullscreenvod", adListener);
        this.landscape = 2 == adOrientation;
    }

    @Override
    public boolean isVideoLandscape() {
        return landscape;
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(IAdmNativeAd ad, String posId) {
        return buildFullScreenVodAd(ad, posId);
    }

    /**
     * 封装全屏视频广告对象
     *
     * @param ad 第三方原始广告对象
     * @return 返回全屏视频广告对象
     */
    protected FullScreenVodAd buildFullScreenVodAd(IAdmNativeAd ad, String posId) {
        FullScreenVodAd fullScreenVodAd = null;
        // Only SDK ads of the reward-ad type can be wrapped. Any other type logs a message and
        // returns null, and the base loader then leaves that ad out of its list.
        if (ad instanceof IAdmNativeRewardAd) {
            fullScreenVodAd = new FullScreenVodAd(posId);
            fullScreenVodAd.setAdapterAdInfo((IAdmNativeRewardAd) ad);
            fullScreenVodAd.setAdListener(adListener);
        } else {
            ADSuyiLogUtil.d("当前广告对象不是激励视频");
        }
        return fullScreenVodAd;
    }

    @Override
    protected void onAdsLoaded(List adInfoList) {
        // The base loader calls this only with a non-empty list, and one request means index 0 is
        // the ad. onAdReceive is fired before onVideoCache, back to back, with no separate caching
        // step.
        if (adListener == null) return;
        FullScreenVodAd fullScreenVodAd = (FullScreenVodAd) adInfoList.get(0);
        ((ADSuyiFullScreenVodAdListener) adListener).onAdReceive(fullScreenVodAd);
        ((ADSuyiFullScreenVodAdListener) adListener).onVideoCache(fullScreenVodAd);
    }

}
