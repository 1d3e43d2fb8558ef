// Stand-in for the ADSuyi ad SDK's ADSuyiRewardVodAdInfo (cn.zalretro.adsuyi.ad.data), not served
// here.
package cn.zalretro.adsuyi.ad.data;

import android.app.Activity;

import admsdk.library.ad.model.IAdmNativeRewardAd;

/**
 * A loaded reward video: shown once, while ready and not expired.
 */
public interface ADSuyiRewardVodAdInfo extends ADSuyiAdInfo {
    void showRewardVod(Activity activity);

    boolean hasShown();

    boolean hasExpired();

    boolean isReady();

    /** The ADmobile platform's own video behind it, if it came from there. */
    IAdmNativeRewardAd getAdmNativeRewardAd();
}
