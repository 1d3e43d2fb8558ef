package com.evromex.data.device2;

import android.os.Build;

import com.evromex.data.device.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class DeviceIdUtils {
	/**
	 * sd卡id
	 *
	 * @return sd卡id
	 */
	public static String getSdCardCid() {
		String str = null;
		FileReader cidFileReader = null;
		BufferedReader cidBufferedReader = null;

		FileReader typeFileReader = null;
		BufferedReader typeBufferedReader = null;
		try {
			typeFileReader = new FileReader("/sys/block/mmcblk0/device/type");
			typeBufferedReader = new BufferedReader(typeFileReader);
			if (typeBufferedReader.readLine().toLowerCase().contentEquals("mmc"))
				str = "/sys/block/mmcblk0/device/";
			cidFileReader = new FileReader(str + "cid");
			cidBufferedReader = new BufferedReader(cidFileReader);
			str = cidBufferedReader.readLine();
		} catch (Exception e) {
			Logger.log(e.getMessage());
			str = null;
		} finally {
			if (typeFileReader != null) {
				try {
					typeFileReader.close();
				} catch (IOException e) {
					Logger.log(e.getMessage());
				}
			}
			if (cidFileReader != null) {
				try {
					cidFileReader.close();
				} catch (IOException e) {
					Logger.log(e.getMessage());
				}
			}
			if (typeBufferedReader != null) {
				try {
					typeBufferedReader.close();
				} catch (IOException e) {
					Logger.log(e.getMessage());
				}
			}
			if (cidBufferedReader != null) {
				try {
					cidBufferedReader.close();
				} catch (IOException e) {
					Logger.log(e.getMessage());
				}
			}
		}
		return str;
	}

	/**
	 * 获取设备唯一ID
	 *
	 * @return 设备唯一ID
	 */
	public static String getDeviceUniqueId() {
		String m_szDevIDShort = null;
		String serial = null;

		try {
			m_szDevIDShort = "35" +
					(Build.BOARD.length() % 10) +
					(Build.BRAND.length() % 10) +
					(Build.CPU_ABI.length() % 10) +
					(Build.DEVICE.length() % 10) +
					(Build.DISPLAY.length() % 10) +
					(Build.HOST.length() % 10) +
					(Build.ID.length() % 10) +
					(Build.MANUFACTURER.length() % 10) +
					(Build.MODEL.length() % 10) +
					(Build.PRODUCT.length() % 10) +
					(Build.TAGS.length() % 10) +
					(Build.TYPE.length() % 10) +
					(Build.USER.length() % 10);

			Object serial0 = Build.class.getField("SERIAL").get(null);
			serial = serial0.toString();
			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		} catch (Exception exception) {
			Logger.log(exception.getMessage());
			// 读取失败时用固定值"serial"代替序列号
			if (m_szDevIDShort == null) {
				m_szDevIDShort = "";
			}

			serial = "serial";

			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		}
	}

}
