// Stand-in for the ADSuyi material-report tool's AdLogReporterFactory
// (cn.zalretro.materialutil.adlog), not served here.
package cn.zalretro.materialutil.adlog;

import android.view.View;

import cn.zalretro.adsuyi.ad.ADSuyiAd;

/**
 * Picks the material reader for an ad's platform. The stand-in's blank ads have no material, so
 * there is none for any ad.
 */
public class AdLogReporterFactory {
    public static AdLogReporter create(ADSuyiAd ad, View adView) {
        return null;
    }
}
