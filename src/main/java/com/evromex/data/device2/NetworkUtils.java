package com.evromex.data.device2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evromex.data.gather.sdk.SdkManager;
import com.evromex.data.device.Logger;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtils {
    /**
     * wifi是否开启
     *
     * @return 是否开启
     */
    public static boolean isWifiEnabled() {
        boolean isEnabled = false;
        try {
            WifiManager manager = (WifiManager) SdkManager.getInstance().getContext()
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (manager != null && WifiManager.WIFI_STATE_ENABLED == manager.getWifiState()) {
                isEnabled = true;
            }
        } catch (Exception e) {
            Logger.log( e.getMessage());
        }
        return isEnabled;
    }

    public static String getNetworkType() {
        return getNetworkType("");
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型 WIFI/4G等
     */
    public static String getNetworkType(String netType) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) SdkManager.getInstance()
                    .getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = "WIFI";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subType = info.getSubtype();
                    if (subType == TelephonyManager.NETWORK_TYPE_CDMA
                            || subType == TelephonyManager.NETWORK_TYPE_GPRS
                            || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                        netType = "2G";
                    } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                            || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                            || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                            || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                            || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                        netType = "3G";
                    } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                        netType = "4G";
                    }
                }
            }
        } catch (Exception e) {
            Logger.log( e.getMessage());
        }
        return netType;
    }

    /**
     * 获取设备ip地址
     *
     * @return ip地址
     */
    public static String getIpAddress() {
        String ip = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements() && TextUtils.isEmpty(ip)) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (inetAddress instanceof Inet6Address) {
                        continue;
                    }
                    if ("127.0.0.1".equals(inetAddress.getHostAddress())) {
                        continue;
                    }
                    ip = inetAddress.getHostAddress();
                    break;
                }
            }
        } catch (Exception e) {
            Logger.log( e.getMessage());
        }
        return ip;
    }

    /**
     * 获取mac地址
     *
     * @return mac地址
     */
    public static String getMacAddress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getWlan0MacAddress();
        } else {
            return getWifiMacAddress();
        }
    }

    // Android 6.0以下通过WifiManager获取WiFi mac地址
    public static String getWifiMacAddress() {
        String mac = "02:00:00:00:00:00";
        try {
            WifiManager manager = (WifiManager) SdkManager.getInstance().getContext()
                    .getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (manager == null) {
                return mac;
            }
            WifiInfo info = manager.getConnectionInfo();
            if (null == info) {
                return mac;
            }
            mac = info.getMacAddress();
            if (TextUtils.isEmpty(mac)) {
                mac = "02:00:00:00:00:00";
            }
        } catch (Exception e) {
            Logger.log( e.getMessage());
        }
        return mac;
    }

    // Android 6.0上获取WiFi mac地址
    public static String getWlan0MacAddress() {
        try {

            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            Logger.log( e.getMessage());
        }

        return "02:00:00:00:00:00";
    }
}
