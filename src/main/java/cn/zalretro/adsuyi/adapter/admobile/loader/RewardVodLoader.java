/*
 * Loader for admobile reward video. It requests one "rewardvod" ad through the base loader,
 * applies the caller's skip time and orientation to the SDK client, and wraps the SDK reward-ad
 * object into a RewardVodAd bound to the external listener. The result is reported to that
 * listener as received and then as cached.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import admsdk.library.ad.model.IAdmNativeAd;
import admsdk.library.ad.model.IAdmNativeRewardAd;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;
import cn.zalretro.adsuyi.adapter.admobile.ad.RewardVodAd;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import java.util.List;

/**
 * 描述:激励视频广告加载器
 */
public class RewardVodLoader extends BaseAdLoader {

    /**
     * 是否横屏激励视频
     */
    private boolean landscape;
    /**
     * 跳过时间
     */
    private int skipTime;

    /**
     * The count is fixed at 1. The skip time is stored for getSkipTime, which the base loadAd
     * reads before requesting. An orientation of exactly 2 selects landscape.
     */
    public RewardVodLoader(int adOrientation, String posId, boolean isBidding, boolean isCached, String extra, int skipTime,
                           ADSuyiRewardVodAdListener adListener) {
        super(posId, 1, isBidding, isCached, extra, "rewardvod", adListener);
        this.skipTime = skipTime;
        this.landscape = 2 == adOrientation;
    }

    @Override
    protected boolean isVideoLandscape() {
        return landscape;
    }

    @Override
    protected ADSuyiAdInfo createAdInfo(IAdmNativeAd ad, String posId) {
        return buildRewardVodAd(ad, posId);
    }

    /**
     * 封装激励视频广告对象
     *
     * @param ad 第三方原始广告对象
     * @return 返回激励视频广告对象
     */
    protected RewardVodAd buildRewardVodAd(IAdmNativeAd ad, String posId) {
        RewardVodAd rewardVodAd = null;
        // An SDK ad that is not a reward ad yields null; the base loader skips it, and with a
        // count of 1 that ends in the -10002 failure.
        if (ad instanceof IAdmNativeRewardAd) {
            rewardVodAd = new RewardVodAd(posId);
            rewardVodAd.setAdapterAdInfo((IAdmNativeRewardAd) ad);
            rewardVodAd.setAdListener(adListener);
        } else {
            ADSuyiLogUtil.d("当前广告对象不是激励视频");
        }
        return rewardVodAd;
    }

    @Override
    protected void onAdsLoaded(List adInfoList) {
        // The list is non-empty here and holds one ad; receive is reported first and cache right
        // after, with the same object.
        if (adListener == null) return;
        RewardVodAd rewardVodAd = (RewardVodAd) adInfoList.get(0);
        ((ADSuyiRewardVodAdListener) adListener).onAdReceive(rewardVodAd);
        ((ADSuyiRewardVodAdListener) adListener).onVideoCache(rewardVodAd);
    }

    @Override
    protected int getSkipTime() {
        return skipTime;
    }

}
