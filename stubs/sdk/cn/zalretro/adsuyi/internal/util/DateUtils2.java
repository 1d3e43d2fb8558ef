// Stand-in for the ADSuyi ad SDK's DateUtils2 (cn.zalretro.adsuyi.internal.util), not served here.
package cn.zalretro.adsuyi.internal.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The device's clock: today as "yyyy-MM-dd" and now in milliseconds.
 */
public class DateUtils2 {
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
