/*
 * Static helpers for resource strings, a cached device-info map and login cookies built from it,
 * dp-to-px conversion, screen size, null-safe strings, URL encoding, a mobile-network check and a
 * dialog builder. getSystemInfo fills its map once, and getLoginCookie reads from that map, so
 * later calls see the values from the first call.
 */
package com.elvotix.onestrokecharge.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    public static String getResource(int id) {

        return App.getInstance().getString(id);
    }

    /**
     * Built on the first getSystemInfo call and returned unchanged afterwards, so screen size is
     * not re-read later.
     */
    private static Map sysBaseInfoMap = null;

    public static Map getSystemInfo() {
        if (sysBaseInfoMap != null)
            return sysBaseInfoMap;

        // Raw map: most values are strings, but latitude and longitude are stored as Double.
        Map map = new HashMap();
        Context context = App.getContext();
        map.put("swidth", Integer.toString(getScreenWidth(context)));
        map.put("sheight", Integer.toString(getScreenHeight(context)));
        map.put("model", Build.MODEL.toString());
        map.put("brand", Build.BRAND.toString());
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        map.put("os", "android");
        map.put("osver", Build.VERSION.RELEASE.toString());
        map.put("vcode", Integer.toString(CommandUtils.getVersionCode(context)));
        // getGPSLocation returns 0 and 0, so both location entries are always 0.0.
        double[] location = getGPSLocation();
        map.put("latitude", location[0]);
        map.put("longitude", location[1]);
        sysBaseInfoMap = map;
        return map;
    }

    public static ArrayList getLoginCookie(String domain, String path) {

        Map cookies = new HashMap();
        Map sysInfo = getSystemInfo();
        // Any key missing from the info map gives null, which toDefaultString turns into an empty
        // cookie value.
        cookies.put("imei", sysInfo.get("imei"));
        cookies.put("os", sysInfo.get("os"));
        cookies.put("model", sysInfo.get("model"));
        cookies.put("brand", sysInfo.get("brand"));
        cookies.put("ua", "okhttp/3.4.1");

        ArrayList cookie_list = new ArrayList();

        Iterator it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // Only the value is URL-encoded; e.g. os=android with domain d and path / gives
            // "os=android;domain=d;path=/". HashMap order sets the list order.
            String cookie = String.format("%s=%s;domain=%s;path=%s", new Object[]{toDefaultString(entry.getKey()), urlEncode(toDefaultString(entry.getValue())), domain, path});
            cookie_list.add(cookie);
        }

        return cookie_list;
    }

    public static double[] getGPSLocation() {
        double latitude = 0;
        double longitude = 0;

        return new double[]{latitude, longitude};
    }

    //根据手机的分辨率从 dp 的单位 转成为 px (像素)
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        Context context = App.getInstance();
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String toDefaultString(Object obj, String dDefaultValue) {
        return obj != null ? obj.toString() : dDefaultValue;
    }

    public static String toDefaultString(Object obj) {
        return toDefaultString(obj, "");
    }

    public static String urlEncode(String c) {
        try {
            return URLEncoder.encode(c, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this only turns the checked exception into an
            // unchecked one.
            throw new UnsupportedOperationException(e);
        }
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager mConnectivityManager;
        NetworkInfo mMobileNetworkInfo;

        if (context != null) {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);

            mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE);

            // Null means the device reports no mobile network type; the check uses availability,
            // not an active connection.
            return mMobileNetworkInfo == null ? false : mMobileNetworkInfo.isAvailable();
        }

        return false;
    }

    static public void login() {
    }

    public static Dialog onCreateDialog(Activity thisActivity, int resource, boolean bOutClose, int gravity, float alpha, int locY) {
        Dialog dialog = new Dialog(thisActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    //设置为普通式对话框
        dialog.setContentView(resource);
        dialog.setCanceledOnTouchOutside(bOutClose);//触摸外部是否关闭
        Window window = dialog.getWindow();
        // A ColorDrawable of color 0 is fully transparent, so only the content layout shows.
        window.setBackgroundDrawable(new ColorDrawable(0));//设置对话框背景透明
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The y offset is measured from the edge chosen by gravity.
        lp.y = locY; // 新位置Y坐标   距离屏幕距离
        lp.gravity = gravity;
        window.setWindowAnimations(R.style.DialogBottom);  //添加动画
        dialog.getWindow().setDimAmount(alpha);//实现矇层效果
        // Width, height, offset and gravity take effect only when the changed attributes are set
        // back on the window here.
        window.setAttributes(lp);

        return dialog;
    }
}
