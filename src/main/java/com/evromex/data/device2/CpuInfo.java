package com.evromex.data.device2;

import com.evromex.data.device.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuInfo {
	public static String getHardware() {
		BufferedReader localBufferedReader = null;
		FileReader fileReader = null;
		String str = "";
		try {
			fileReader = new FileReader("/proc/cpuinfo");
			localBufferedReader = new BufferedReader(fileReader, 8192);
			int i = 1;
			while (i < 100) {
				String line = localBufferedReader.readLine();
				if (line == null) {
					break;
				}
				if (line.contains("Hardware")) {
					String[] tmp = line.split(":");
					if (tmp.length > 1) {
						str = tmp[1].trim();
					}
					break;
				}
				i += 1;
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());

		} finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException e) {
					Logger.log(e.getMessage());
				}
			}
			if (localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException e) {
					Logger.log(e.getMessage());
				}
			}
		}
		return str;
	}
}
