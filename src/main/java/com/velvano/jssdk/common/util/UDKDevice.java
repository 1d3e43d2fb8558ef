/*
 * Reads device facts from Android system services and converts display units. The identifier path
 * runs getIMEI(Context) to getIMEI(Context, File) to getIMEI(Context, InputStream): the static
 * mIMEI cache is checked first, then a value saved in private shared preferences, then the
 * telephony device id. A random UUID replaces an empty id, or one listed in the optional check
 * stream, before being saved back. The other helpers query WifiManager, ConnectivityManager,
 * WindowManager or the resource DisplayMetrics on every call and keep no state.
 */
package com.velvano.jssdk.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * handle with device things, such as get IMEI, network, dpi, etc.
 */
public class UDKDevice {

    /**
     * Process-wide cache; null means unresolved, and once set every getIMEI overload returns it
     * without reading preferences, the check file or the telephony service.
     */
    private static String mIMEI;

    /**
     * Passes no check file, so the device id is replaced by a UUID only when it is null or empty.
     */
    public static String getIMEI(Context context) {
        File checkFile = null;
        return getIMEI(context, checkFile);
    }

    /**
     * The check file is opened only when nothing is cached and it is readable; a failure to open
     * is ignored and leaves the stream null, which turns the check off.
     */
    public static String getIMEI(Context context, File checkFile) {
        if (mIMEI == null) {
            InputStream is = null;
            try {
                if (checkFile != null && checkFile.canRead()) {
                    is = new FileInputStream(checkFile);
                }
            } catch (Exception e) {
            }

            try {
                mIMEI = getIMEI(context, is);
            } finally {
                // Closed here as well because checkIMEI, which also closes the stream, is not
                // reached when the id comes from preferences or is empty.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return mIMEI;
    }

    public static String getIMEI(Context context, InputStream is) {

        if (mIMEI == null) {
            // A stored value wins over the live device id, so a UUID chosen once stays the same
            // across restarts.
            mIMEI = PrefsUtil.getIMEI(context, null);
            if (mIMEI == null) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                mIMEI = tm.getDeviceId();
                if (mIMEI == null || mIMEI.equals("")) {
                    mIMEI = UUID.randomUUID().toString();
                } else {
                    // an IMEI listed in the check stream is treated as invalid
                    if (checkIMEI(mIMEI, is)) {
                        mIMEI = UUID.randomUUID().toString();
                    }
                }
                // Saved whether it is the real id or a UUID, so later processes take the
                // preferences branch.
                PrefsUtil.setIMEI(context, mIMEI);
            }
        }
        return mIMEI;
    }

    /**
     * Lazily opens one preferences file from the application context, so holding it does not keep
     * the caller's context alive.
     */
    static class PrefsUtil {
        private static final String mNameSpace = "yddevice";
        private static final String TYPE_IMEI = "imei";
        private static volatile SharedPreferences mPrefs;

        private PrefsUtil() {
        }

        private static SharedPreferences getSharePreferences(Context context) {
            if (mPrefs == null) {
                mPrefs = context.getApplicationContext().getSharedPreferences(mNameSpace,
                        Context.MODE_PRIVATE);
            }
            return mPrefs;
        }

        public static String getIMEI(Context context, String defPrefs) {
            return getSharePreferences(context).getString(TYPE_IMEI, defPrefs);
        }

        public static void setIMEI(Context context, String imei) {
            // commit writes synchronously, and its boolean result is discarded.
            getSharePreferences(context).edit().putString(TYPE_IMEI, imei).commit();
        }
    }

    /**
     * Returns true when any line of the stream equals the id ignoring case, so a line holding the
     * id in upper case still matches; a null id or stream, or a read error, gives false.
     */
    private static boolean checkIMEI(String imei, InputStream is) {
        boolean isUnnormal = false;

        if (imei == null || is == null) {
            return isUnnormal;
        }

        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String str = null;
            while ((str = br.readLine()) != null) {
                if (imei.equalsIgnoreCase(str)) {
                    isUnnormal = true;
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return isUnnormal;
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        return wifiManager.getConnectionInfo();
    }

    public static String getSSID(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info != null ? info.getSSID() : null;
    }

    public static String getMacAddress(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info != null ? info.getMacAddress() : null;
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // Counts a Wi-Fi network that is still connecting as connected; any other network type
        // gives false.
        return networkInfo != null && (networkInfo.isConnected() || networkInfo.getState() == NetworkInfo.State.CONNECTING)
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // Unlike isWifiConnected, a network that is only connecting is reported as not connected.
        return networkInfo != null ? networkInfo.isConnected() : false;
    }

    @SuppressLint("NewApi")
    public static int getRotation(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Below API level 8 only the older getOrientation exists; both report the display's
        // rotation from its natural orientation.
        if (Build.VERSION.SDK_INT < 8) {
            return display.getOrientation();
        } else {
            return display.getRotation();
        }
    }

    public static DisplayMetrics getDefaultDisplayMetrics(Context context) {

        // Filled from the default display, whereas the conversion helpers below read the resource
        // metrics.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    public static DisplayMetrics getResourceDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        DisplayMetrics dm = getResourceDisplayMetrics(context);
        final float scale = dm.density;
        // Adding 0.5 before the int cast rounds positive results to nearest: at density 2.0, 10.3
        // dp gives 20.6 + 0.5 = 21.1, so 21 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        DisplayMetrics dm = getResourceDisplayMetrics(context);
        final float scale = dm.density;
        // Same rounding in reverse: 21 px at density 2.0 gives 10.5 + 0.5 = 11.0, so 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param spValue （DisplayMetrics类中属性scaledDensity）
     */
    public static int sp2px(Context context, float spValue) {
        DisplayMetrics dm = getResourceDisplayMetrics(context);
        final float scale = dm.scaledDensity;
        // scaledDensity includes the user's font scale, so the same sp value gives more pixels
        // when system text is enlarged.
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     */
    public static float px2sp(Context context, float pxValue) {
        DisplayMetrics dm = getResourceDisplayMetrics(context);
        final float scale = dm.scaledDensity;
        // Returns an unrounded float, unlike the other three conversions.
        return pxValue / scale;
    }

}
