// Stand-in for the ADSuyi material-report tool's DefaultMaterialReporter
// (cn.zalretro.materialutil.report), not served here.
package cn.zalretro.materialutil.report;

import cn.zalretro.materialutil.model.MaterialInfo;
import cn.zalretro.materialutil.net.callback.ResultCallback;

/**
 * There is no report server here, and reporting is off (ReportConfig): nothing is sent and no
 * answer comes.
 */
public class DefaultMaterialReporter implements MaterialReporter {
    @Override
    public void checkMaterial(String adType, MaterialInfo info, ResultCallback callback) {
    }

    @Override
    public void uploadMaterial(String adType, MaterialInfo info) {
    }

    @Override
    public void reportLog(String adType, String openEvent, String closeEvent, String content) {
    }
}
