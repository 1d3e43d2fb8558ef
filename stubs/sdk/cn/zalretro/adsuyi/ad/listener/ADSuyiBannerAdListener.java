// Stand-in for the ADSuyi ad SDK's ADSuyiBannerAdListener (cn.zalretro.adsuyi.ad.listener), not
// served here.
package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;

/**
 * The events of a banner.
 */
public interface ADSuyiBannerAdListener extends ADSuyiAdListener {
    void onAdReceive(ADSuyiAdInfo adInfo);

    void onAdExpose(ADSuyiAdInfo adInfo);

    void onAdClick(ADSuyiAdInfo adInfo);

    void onAdClose(ADSuyiAdInfo adInfo);
}
