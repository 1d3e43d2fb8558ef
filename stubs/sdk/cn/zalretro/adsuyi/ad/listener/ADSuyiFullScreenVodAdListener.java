// Stand-in for the ADSuyi ad SDK's ADSuyiFullScreenVodAdListener (cn.zalretro.adsuyi.ad.listener),
// not served here.
package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;

/**
 * The loading events of a full-screen video.
 */
public interface ADSuyiFullScreenVodAdListener extends ADSuyiAdListener {
    void onAdReceive(ADSuyiAdInfo adInfo);

    void onVideoCache(ADSuyiAdInfo adInfo);
}
