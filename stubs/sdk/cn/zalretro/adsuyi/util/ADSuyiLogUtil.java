// Stand-in for the ADSuyi ad SDK's ADSuyiLogUtil (cn.zalretro.adsuyi.util), not served here.
package cn.zalretro.adsuyi.util;

import android.util.Log;

/**
 * The SDK's debug log, under the tag "ADSuyi".
 */
public class ADSuyiLogUtil {
    public static void d(String message) {
        Log.d("ADSuyi", message);
    }
}
