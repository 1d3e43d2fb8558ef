// Stand-in for the ADSuyi ad SDK's ADSuyiExposeListener (cn.zalretro.adsuyi.ad.expose), not served
// here.
package cn.zalretro.adsuyi.ad.expose;

/**
 * Told when an ad has been seen.
 */
public interface ADSuyiExposeListener {
    void onExpose();
}
