// Stand-in for the ADSuyi ad SDK's ADSuyiAdUtil (cn.zalretro.adsuyi.util), not served here.
package cn.zalretro.adsuyi.util;

import android.app.Activity;

import java.util.List;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiRewardVodAdInfo;

/**
 * Helpers for loaded ads.
 */
public class ADSuyiAdUtil {
    /**
     * Shows the video if it can be: the screen is there and not finishing, and the video is
     * ready, not shown yet and not expired. Otherwise nothing happens.
     */
    public static void showRewardVodAdConvenient(Activity activity, ADSuyiRewardVodAdInfo adInfo) {
        if (activity == null || activity.isFinishing() || adInfo == null) return;
        if (adInfo.isReady() && !adInfo.hasShown() && !adInfo.hasExpired()) {
            adInfo.showRewardVod(activity);
        }
    }

    /** Releases every ad of the list (a null list is fine) and empties it. */
    public static <T extends ADSuyiAdInfo> void releaseList(List<T> adInfoList) {
        if (adInfoList == null) return;
        for (T adInfo : adInfoList) {
            if (adInfo != null) adInfo.release();
        }
        adInfoList.clear();
    }
}
