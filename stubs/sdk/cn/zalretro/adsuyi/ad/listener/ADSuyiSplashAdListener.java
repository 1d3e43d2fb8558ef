// Stand-in for the ADSuyi ad SDK's ADSuyiSplashAdListener (cn.zalretro.adsuyi.ad.listener), not
// served here.
package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;

/**
 * The events of a start-up ad, with its countdown and skip. The app moves on at close.
 */
public interface ADSuyiSplashAdListener extends ADSuyiAdListener {
    void onADTick(long millisUntilFinished);

    void onAdSkip(ADSuyiAdInfo adInfo);

    void onAdReceive(ADSuyiAdInfo adInfo);

    void onAdExpose(ADSuyiAdInfo adInfo);

    void onAdClick(ADSuyiAdInfo adInfo);

    void onAdClose(ADSuyiAdInfo adInfo);
}
