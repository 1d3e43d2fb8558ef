// Stand-in for the ADSuyi ad SDK's ADSuyiAd (cn.zalretro.adsuyi.ad), not served here.
package cn.zalretro.adsuyi.ad;

import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;

/**
 * One ad request of some kind. There is no ad server here: the kinds that load serve a blank ad
 * and report its events on the main thread, in the order a real ad would.
 */
public abstract class ADSuyiAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The kind of ad, as "splashad", "banner" or "rewardvod". */
    public abstract String getAdType();

    /** Tells this ad apart from the others while it lives. */
    public String getKey() {
        return getAdType() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    static void post(Runnable task) {
        MAIN.post(task);
    }

    /** The blank ad served for a splash or a banner. */
    static class BlankAdInfo implements ADSuyiAdInfo {
        @Override
        public void release() {
        }
    }
}
