package com.elvotix.onestrokecharge.utils;

import android.util.Log;

public class MyLog {
    /**
     * Gates all output. When false, i and e log nothing.
     */
    public static boolean isflagd = true;

    /**
     * A static setter for isflagd, not a constructor.
     */
    public static void MyLog(boolean isflag) {
        MyLog.isflagd = isflag;
    }

    public static void i(String TAG, String msg) {
        if (isflagd == true) {
            // A null TAG falls back to a fixed tag.
            if (TAG == null) {
                Log.i("log_i", msg);
            } else {
                Log.i(TAG, msg);
            }
        }
    }

    public static void e(String TAG, String msg) {
        if (isflagd == true) {
            if (TAG == null) {
                Log.e("log_e", msg);
            } else {
                Log.e(TAG, msg);
            }
        }
    }
}
