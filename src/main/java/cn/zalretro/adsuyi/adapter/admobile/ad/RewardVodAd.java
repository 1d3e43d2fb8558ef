/*
 * Wraps a loaded reward-video ad from the admobile SDK and relays the SDK's reward callbacks to
 * the ADSuyi reward listener. A loader creates it, attaches the SDK ad object and the listener,
 * and hands it out. Calling showRewardVod registers this object as the SDK's reward listener and
 * starts playback once. Each later SDK event is forwarded with this wrapper as the argument, and
 * only when a listener is still set.
 */
package cn.zalretro.adsuyi.adapter.admobile.ad;

import admsdk.library.ad.listener.IAdmobileRewardListener;
import admsdk.library.ad.model.IAdmNativeRewardAd;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;

/**
 * 描述:激励视频广告对象
 */
public class RewardVodAd extends BaseAdapter<ADSuyiRewardVodAdListener, IAdmNativeRewardAd> implements IAdmobileRewardListener,
        ADSuyiRewardVodAdInfo {

    /**
     * 是否已显示
     */
    private boolean shown;

    public RewardVodAd(String posId) {
        super(posId);
    }

    @Override
    public void showRewardVod(Activity activity) {
        // Any failed check makes the call a silent no-op, and no error reaches the listener;
        // because hasShown is in the list, a second call after a successful one does nothing.
        if (activity == null || isReleased() || !isReady() || hasShown() || hasExpired() || getAdapterAdInfo() == null)
            return;
        // The flag is set before playback starts, so a call made while the video is still running
        // is rejected by hasShown.
        shown = true;
        // The listener is registered before startRewardVod so that events fired as playback begins
        // already reach this object.
        getAdapterAdInfo().registerRewardListener(this);
        getAdapterAdInfo().startRewardVod(activity);
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean hasExpired() {
        return false;
    }

    @Override
    public IAdmNativeRewardAd getAdmNativeRewardAd() {
        return getAdapterAdInfo();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onAdClick() {
        if (getAdListener() != null) getAdListener().onAdClick(this);
    }

    @Override
    public void onAdExposure() {
        if (getAdListener() != null) getAdListener().onAdExpose(this);
    }

    @Override
    public void onAdClose() {
        if (getAdListener() != null) getAdListener().onAdClose(this);
    }

    @Override
    public void onAdReward() {
        if (getAdListener() != null) getAdListener().onReward(this);
    }

    @Override
    public void onVideoCompleted() {
        if (getAdListener() != null) getAdListener().onVideoComplete(this);
    }

    @Override
    public void onVideoError() {
        if (getAdListener() != null) {
            // The SDK reports no detail here, so the error always carries code -1 and the text
            // "unknown".
            getAdListener().onVideoError(this, new ADSuyiError(-1, "unknown"));
        }
    }

    /**
     * A skip is not forwarded, so the listener hears of it only through the close event that may
     * follow.
     */
    @Override
    public void onVideoSkip() {

    }

}
