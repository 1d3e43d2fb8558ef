// Stand-in for the ADSuyi material-report tool's ReportConfig (cn.zalretro.materialutil.util), not
// served here.
package cn.zalretro.materialutil.util;

/**
 * Whether ad material is reported. There is no report server here, so it is off.
 */
public class ReportConfig {
    public static boolean isReportEnabled() {
        return false;
    }
}
