/*
 * Wraps android.util.Log with a global switch: i and e log at info and error level only while the
 * static enabled flag is true, and fall back to a fixed tag when the tag passed is null.
 */
package com.elvotix.onestrokecharge.utils;

import android.util.Log;

public class MyLog {
    public static boolean enabled = true;

    /**
     * A static setter for enabled, not a constructor.
     */
    public static void MyLog(boolean enabled) {
        MyLog.enabled = enabled;
    }

    public static void i(String TAG, String msg) {
        if (enabled == true) {
            if (TAG == null) {
                Log.i("log_i", msg);
            } else {
                Log.i(TAG, msg);
            }
        }
    }

    public static void e(String TAG, String msg) {
        if (enabled == true) {
            if (TAG == null) {
                Log.e("log_e", msg);
            } else {
                Log.e(TAG, msg);
            }
        }
    }
}
