package cn.zalretro.adsuyi.adapter.admobile.ad;

import admsdk.library.ad.model.IAdmNativeRewardAd;

import cn.zalretro.adsuyi.ad.listener.ADSuyiFullScreenVodAdListener;

/**
 * 描述:全屏视频广告对象
 */
public class FullScreenVodAd extends BaseAdapter<ADSuyiFullScreenVodAdListener, IAdmNativeRewardAd> {

    public FullScreenVodAd(String posId) {
        super(posId);
    }

}
