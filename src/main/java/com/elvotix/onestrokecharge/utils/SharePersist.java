package com.elvotix.onestrokecharge.utils;

import android.content.Context;

/**
 * 一键登录用到的计时，存于 "UMC_DEMO"
 */
public class SharePersist {

    private static final String FILE_NAME = "UMC_DEMO";

    private static SharePersist instance;

    public static SharePersist getInstance() {
        if (instance == null) instance = new SharePersist();
        return instance;
    }

    /**
     * 0 when nothing is stored under key.
     */
    public long getLong(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public void putLong(Context context, String key, long value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
