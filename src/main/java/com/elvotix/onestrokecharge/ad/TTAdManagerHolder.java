/*
 * Provides a static init entry point that passes the given context to a private doInit method.
 */
package com.elvotix.onestrokecharge.ad;

import android.content.Context;

public class TTAdManagerHolder {

    private static boolean sInit;

    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
    }
}
