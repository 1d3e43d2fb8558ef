// Stand-in for the ADmobile ad SDK's AdLoadListener (admsdk.library.ad.listener), not served here.
package admsdk.library.ad.listener;

import admsdk.library.ad.model.IAdmNativeAd;

/**
 * The answer to one ad request: an ad, or why there is none.
 */
public interface AdLoadListener {
    void onSuccess(IAdmNativeAd ad);

    void onFailed(String failedMsg);
}
