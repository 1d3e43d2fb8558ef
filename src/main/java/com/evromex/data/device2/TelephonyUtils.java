package com.evromex.data.device2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evromex.data.gather.sdk.SdkManager;
import com.evromex.data.core.model.DeviceData;
import com.evromex.data.device.Logger;

import java.lang.reflect.Method;

/**
 * 运营商工具类
 */
public class TelephonyUtils {


	public static DeviceData getDeviceInfo() {
		return collectDeviceInfo(true);
	}


	@SuppressLint("HardwareIds")
	public static DeviceData collectDeviceInfo(boolean supportEmptyValue) {
		DeviceData deviceData = new DeviceData();

		// 局部变量
		boolean isRoaming = false;
		String imei = null;
		String simSerialNumber = null;
		String imsi = null;
		String androidId = null;

		try {
			// 获取androidId
		    androidId = Settings.Secure.getString(SdkManager.getInstance().getContext()
                    .getContentResolver(), Settings.Secure.ANDROID_ID);
		    // 如果androidId为空，重新获取一次
		    if (TextUtils.isEmpty(androidId)){
                try {
                    androidId = Settings.System.getString(SdkManager.getInstance().getContext()
                            .getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			deviceData.setAndroidId(androidId);

			// 获取设备类型：大屏为5，否则为4
            deviceData.setDeviceType(isLargeScreen() ? 5 : 4);

			// 动态权限
			boolean readPhoneStatePermissionEnabled = ContextCompat.checkSelfPermission(SdkManager
							.getInstance().getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

			// 用户开关
			if (phoneStateEnabled && readPhoneStatePermissionEnabled) {
				TelephonyManager telephonyManager =
						(TelephonyManager) SdkManager.getInstance().getContext().getSystemService(Context
								.TELEPHONY_SERVICE);

				if (telephonyManager != null) {

					// 获取imei
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						try {
							imei = telephonyManager.getImei();
						} catch (Exception exception) {
							Logger.log(exception.getMessage());
						}
					}

					// 获取imsi
					imsi = telephonyManager.getSubscriberId();
					// 获取simSerialNumber
					simSerialNumber = telephonyManager.getSimSerialNumber();

					// 获取deviceId
					if (TextUtils.isEmpty(imei))
						try {
							imei = telephonyManager.getDeviceId();
						} catch (Exception e) {
							e.printStackTrace();
						}

					// 获取isRoaming
					isRoaming = telephonyManager.isNetworkRoaming();
				}

				// 填充数据到DeviceData
                if (supportEmptyValue) {
                    deviceData.setImei(TextUtils.isEmpty(imei) ? "未获取到,可能没插sim卡" : imei);
                    deviceData.setSimSerial(TextUtils.isEmpty(simSerialNumber) ? "未获取到,可能没插sim卡" :
                        simSerialNumber);
                    deviceData.setImsi(TextUtils.isEmpty(imsi) ? "未获取到,可能没插sim卡" : imsi);
                } else {
                    deviceData.setImei(imei == null ? "" : imei);
                    deviceData.setSimSerial(simSerialNumber == null ? "" : simSerialNumber);
                    deviceData.setImsi(imsi == null ? "" : imsi);
                }
                deviceData.setRoaming(isRoaming ? 1 : 0);
			} else if (supportEmptyValue) {
                deviceData.setImei("用户拒绝权限");
                deviceData.setSimSerial("用户拒绝权限");
                deviceData.setImsi("用户拒绝权限");
            }

			// 获取IMEI/MEID
            fillTelephonyIds(SdkManager.getInstance().getContext(), deviceData);
		} catch (Exception e) {
			Logger.log( e.getMessage());
		}

		return deviceData;
	}

	private static boolean phoneStateEnabled = true;

    public static void setPhoneStateEnabled(boolean phoneStateEnabled) {
        TelephonyUtils.phoneStateEnabled = phoneStateEnabled;
    }

    /**
     * 是否是大屏设备
     *
     * @return 是否是大屏设备
     */
    private static boolean isLargeScreen() {
        return (SdkManager.getInstance().getContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 通用填充IMEI/MEID
     *
     * @param context context
     * @param deviceData 数据对象
     */
    @SuppressLint("MissingPermission")
    private static void fillTelephonyIds(Context context, DeviceData deviceData) {
        TelephonyManager manager = null;
        try {
            manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == manager) return;
            Class cls = manager.getClass();

            // TelephonyManager.getDeviceId(int slot)
            Method method = cls.getMethod("getDeviceId", int.class);

            // slot 0
            String imeiOrMeid = deviceData.getPrimaryImei();
            if (null != imeiOrMeid && !"用户拒绝权限".equals(imeiOrMeid) && !"未获取到,可能没插sim卡".equals(imeiOrMeid)) {
                if (imeiOrMeid.length() == 14) {
                    deviceData.setMeid(imeiOrMeid);
                } else {
                    deviceData.setImei1(imeiOrMeid);
                }
            }

            // slot 1
            imeiOrMeid = (String) method.invoke(manager, 1);
            if (imeiOrMeid.length() == 14) {

                deviceData.setMeid(imeiOrMeid);
            } else {
                deviceData.setImei1(imeiOrMeid);
            }

            // slot 2
            imeiOrMeid = (String) method.invoke(manager, 2);
            if (imeiOrMeid.length() == 14) {
                deviceData.setMeid(imeiOrMeid);
            } else if (!imeiOrMeid.equals(deviceData.getImei())){
                deviceData.setImei2(imeiOrMeid);
            }
        } catch (Exception e) {
            Logger.log( e.getMessage());
        }

        if (null != manager && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                String imei0 = manager.getImei(0);
                String imei1 = manager.getImei(1);
                String meid = manager.getMeid();
                if (!TextUtils.isEmpty(imei0)) {
                    deviceData.setImei1(imei0);
                }
                if (!TextUtils.isEmpty(imei1)) {
                    deviceData.setImei2(imei1);
                }
                if (!TextUtils.isEmpty(meid)) {
                    deviceData.setMeid(meid);
                }
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
    }
}
