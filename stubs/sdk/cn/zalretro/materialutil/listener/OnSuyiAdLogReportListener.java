// Stand-in for the ADSuyi material-report tool's OnSuyiAdLogReportListener
// (cn.zalretro.materialutil.listener), not served here.
package cn.zalretro.materialutil.listener;

/**
 * Told when an ad's log has been reported.
 */
public interface OnSuyiAdLogReportListener {
    void onAdLogReportFinish();
}
