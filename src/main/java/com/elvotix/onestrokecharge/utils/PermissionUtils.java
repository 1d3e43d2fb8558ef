/*
 * Runtime-permission helpers: one reduces a permission list to those not yet granted, the other
 * checks a request's results.
 */
package com.elvotix.onestrokecharge.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static final String[] discoveryPermis = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> checkAndRequestPermission(Activity activity, String[] permis) {
        List<String> permissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permis) {
                int checkSelfPermission = ContextCompat.checkSelfPermission(activity, permission);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
        }
        return permissionList;
    }

    /**
     * Returns true for an empty array; a single PERMISSION_DENIED entry gives false.
     */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
