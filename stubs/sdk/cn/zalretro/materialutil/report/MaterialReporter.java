// Stand-in for the ADSuyi material-report tool's MaterialReporter
// (cn.zalretro.materialutil.report), not served here.
package cn.zalretro.materialutil.report;

import cn.zalretro.materialutil.model.MaterialInfo;
import cn.zalretro.materialutil.net.callback.ResultCallback;

/**
 * Sends ad material and logs to the report server.
 */
public interface MaterialReporter {
    /** Asks whether the material is wanted; the answer's "data" is "0" if so. */
    void checkMaterial(String adType, MaterialInfo info, ResultCallback callback);

    void uploadMaterial(String adType, MaterialInfo info);

    void reportLog(String adType, String openEvent, String closeEvent, String content);
}
