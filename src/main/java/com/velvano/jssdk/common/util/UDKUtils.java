/*
 * Stateless helpers that resolve a Uri to a filesystem path and back to a uri-style id, parse JSON
 * through Gson, test a URL's host, describe the network and screen orientation, and move image
 * bytes between files and base64 text. Each method depends only on its arguments and platform
 * services, so they can be called in any order. Most failures are absorbed and come back as null,
 * false or a default value.
 */
package com.velvano.jssdk.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * hold some common methods like ToLocalPathUri, etc.
 */
public class UDKUtils {
    private static final String TAG = UDKUtils.class.getSimpleName();

    /**
     * 获取文件Uri
     */
    public static String getLocalPathUri(Context cntx, Uri uri) {
        String result = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                result = uri.getPath();
            } else if ("file".equals(scheme)) {
                result = uri.getPath();
            } else if ("content".equals(scheme)) {
                Cursor cursor = cntx.getContentResolver().query(
                        uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA},
                        null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            result = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return result;
    }

    public static String optString(JsonElement src) {
        // Only a Java null maps to the empty string; any other element goes to getAsString.
        return (src == null) ? "" : src.getAsString();
    }

    /**
     * 根据文件路径获取localId
     */
    public static String getLocalIdByPath(String filePath) {

        Uri uri = Uri.parse(filePath);
        String scheme = uri.getScheme();
        if (scheme != null) {
            return filePath;
        } else {
            return "file://" + filePath;

        }
    }

    /**
     * 解析Json 返回Object
     *
     * @return Object
     */
    public static <T> T getObjectFromJson(String data, Class<T> classOfT) {
        // Any Gson failure is logged and null is returned, so callers cannot tell malformed JSON
        // from a JSON null.
        T bean = null;
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(data, classOfT);
        } catch (Exception ex) {
            Logcat.e(TAG, "UDKUtils getObjectFromJson error", ex);
        }
        return bean;
    }

    /**
     * check url is belong to youdao.com
     */
    public static boolean isYoudaoDomain(String url) {

        boolean result = false;

        try {
            String host = Uri.parse(url).getHost();

            // Accepts the exact domain or any subdomain; the leading dot keeps a host that only
            // ends with the same letters from matching. A url without a host makes getHost return
            // null, and the resulting exception is caught, giving false.
            result = host.equals("youdao.com") || host.endsWith(".youdao.com");
        } catch (Throwable e) {

        }

        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        // isAvailable is a looser test than the isConnected check in UDKDevice.isNetworkConnected.
        return info.isAvailable();
    }

    public static String network(Context context) {
        String network = "unknown";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return network;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) return network;
        int type = info.getType();
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                network = "wifi";
                break;
            case ConnectivityManager.TYPE_MOBILE: {
                int subType = info.getSubtype();

                // GPRS and EDGE map to 2g and an unknown subtype to unknown; every other mobile
                // subtype, including LTE, is reported as 3g.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        network = "2g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        network = "unknown";
                        break;
                    default:
                        network = "3g";
                }
            }
            // Ends the mobile case; without it control would fall into default and overwrite the
            // label with the type name.
            break;
            default:
                network = info.getTypeName();
        }
        return network;
    }

    public static String orientation(Context context) {
        String orientation = "orientationPortrait";
        Configuration mConfiguration = context.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        // Only landscape changes the result; square or undefined orientations are reported as
        // portrait.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "orientationLandscape";
        }
        return orientation;
    }

    public static String imageToBase64(String img) {
        if (TextUtils.isEmpty(img)) {
            return null;
        }
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(img);
            byte[] data = new byte[in.available()];
            in.read(data);
            // Base64.DEFAULT inserts line breaks into the output.
            base64 = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The jpg media type is added whatever the file's real format; an empty path or a read
        // failure returns null.
        return base64 == null ? null : "data:image/jpg;base64," + base64;
    }

    public static boolean base64ToFile(String base64, String path) {
        // Decoding runs before the try block, so malformed base64 throws instead of returning
        // false.
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        for (int i = 0; i < data.length; ++i) {
            if (data[i] < 0) {
                data[i] += 256;
            }
        }
        boolean res = false;
        OutputStream out = null;
        try {
            // Creates or truncates the target file; true is returned only after write, flush and
            // close all succeed.
            out = new FileOutputStream(path);
            out.write(data);
            out.flush();
            out.close();
            res = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

}
