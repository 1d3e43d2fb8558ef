// Stand-in for the ADSuyi ad SDK's ADSuyiAdInfo (cn.zalretro.adsuyi.ad.data), not served here.
package cn.zalretro.adsuyi.ad.data;

/**
 * A loaded ad, as handed to the app's listeners.
 */
public interface ADSuyiAdInfo {
    /** Frees what the ad holds; it can't be shown after. */
    void release();
}
