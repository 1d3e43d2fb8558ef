package com.elvotix.onestrokecharge.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.elvotix.onestrokecharge.activitys.MainActivity;

/**
 * 定位权限
 */
public class LocationUtils {

    /**
     * True when location may be read. Otherwise asks for it, with MainActivity's
     * CODE_REQUEST_PERMISS, and returns false.
     */
    public boolean checkPermission(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, MainActivity.CODE_REQUEST_PERMISS);
        return false;
    }
}
