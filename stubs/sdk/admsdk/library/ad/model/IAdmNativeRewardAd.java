// Stand-in for the ADmobile ad SDK's IAdmNativeRewardAd (admsdk.library.ad.model), not served here.
package admsdk.library.ad.model;

import android.app.Activity;

import admsdk.library.ad.listener.IAdmobileRewardListener;

/**
 * A loaded reward video; startRewardVod plays it and tells the registered listener its events.
 */
public interface IAdmNativeRewardAd extends IAdmNativeAd {
    void registerRewardListener(IAdmobileRewardListener listener);

    void startRewardVod(Activity activity);
}
