// Stand-in for the ADSuyi material-report tool's LogUtil (cn.zalretro.materialutil.util), not
// served here.
package cn.zalretro.materialutil.util;

import android.util.Log;

/**
 * The tool's debug log, under the tag "MaterialUtil".
 */
public class LogUtil {
    public static void log(String message) {
        Log.d("MaterialUtil", message);
    }
}
