package com.evromex.data.device2;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.evromex.data.gather.sdk.SdkManager;
import com.evromex.data.device.Logger;

import java.lang.reflect.Method;

public class DisplayUtils {
    public static int getScreenWidth() {
        return getResources2().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources2().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity() {
        return getResources2().getDisplayMetrics().densityDpi;
    }

    public static Resources getResources2() {
        return SdkManager.getInstance().getContext().getResources();
    }

    public static float getFontScale() {
        float fontScale = 1.0f;
        try {
            fontScale = getResources2().getConfiguration().fontScale;
            if (fontScale == 1) {
                float density = getScreenDensity();
                int stableDensity = getStableDensity();
                if (density > 0 && stableDensity > 0) {
                    return density / stableDensity;
                }
            }
        } catch (Exception e) {
            Logger.log("" + e.getMessage());
        }
        return fontScale;
    }

    public static int getStableDensity() {
        int densityDpi = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        } else {
            try {
                Class<?> clazz = Class.forName("android.util.DisplayMetrics");
                Method method = clazz.getDeclaredMethod("getDeviceDensity");
                method.setAccessible(true);
                densityDpi = (int) method.invoke(clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return densityDpi;
    }

}
