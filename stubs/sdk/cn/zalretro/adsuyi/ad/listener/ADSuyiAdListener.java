// Stand-in for the ADSuyi ad SDK's ADSuyiAdListener (cn.zalretro.adsuyi.ad.listener), not served
// here.
package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;

/**
 * What every kind of ad tells: that it failed.
 */
public interface ADSuyiAdListener {
    void onAdFailed(ADSuyiError error);
}
