// Stand-in for the ADmobile ad SDK's IAdmobileAdClient (admsdk.library.ad), not served here.
package admsdk.library.ad;

import admsdk.library.ad.listener.AdLoadListener;

/**
 * Loads ads of one kind ("STARTUP", "BANNER", "INFORMATION", "REWARD_VIDEO",
 * "FULL_SCREEN_VIDEO", "INNER_NOTICE") for an ad position; each loadAd answers the listener once.
 */
public interface IAdmobileAdClient {
    void setRewardVodSkipTime(int seconds);

    void setRewardVodDirection(boolean landscape);

    void setAdSize(int width, int height);

    void loadAd(boolean isBidding, boolean isCached, String adType, String posId, String extra,
                AdLoadListener listener);

    /** After release no answer reaches a listener. */
    void release();
}
