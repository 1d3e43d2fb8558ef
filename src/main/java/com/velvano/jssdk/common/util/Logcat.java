package com.velvano.jssdk.common.util;

import android.util.Log;

/**
 * The bridge's log helper: debug lines under one tag, errors with their cause.
 */
public class Logcat {
    private static final String TAG = "VelvaNoJsSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
