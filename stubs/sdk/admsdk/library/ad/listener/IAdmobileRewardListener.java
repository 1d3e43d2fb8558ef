// Stand-in for the ADmobile ad SDK's IAdmobileRewardListener (admsdk.library.ad.listener), not
// served here.
package admsdk.library.ad.listener;

/**
 * The events of a playing reward video.
 */
public interface IAdmobileRewardListener {
    void onAdExposure();

    void onAdClick();

    void onAdReward();

    void onVideoCompleted();

    void onVideoSkip();

    void onVideoError();

    void onAdClose();
}
