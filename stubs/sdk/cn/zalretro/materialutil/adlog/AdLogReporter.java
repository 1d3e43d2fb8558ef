// Stand-in for the ADSuyi material-report tool's AdLogReporter (cn.zalretro.materialutil.adlog),
// not served here.
package cn.zalretro.materialutil.adlog;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.materialutil.listener.MaterialCallback;

/**
 * Reads the material (what it shows) of one platform's ad.
 */
public interface AdLogReporter {
    void fetchMaterial(ADSuyiAd ad, String openEvent, MaterialCallback callback);
}
