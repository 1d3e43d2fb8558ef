package com.evromex.data.device2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evromex.data.gather.sdk.SdkManager;
import com.evromex.data.api.model.AppData;
import com.evromex.data.device.IoUtils;
import com.evromex.data.device.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class PackageUtils {
    /**
     * 获取当前包名
     *
     * @return 当前包名
     */
    public static String getPackageName2() {
        return SdkManager.getInstance().getContext().getPackageName();
    }

    public static String getVersionName() {
        String result = "";
        try {
            PackageInfo packageInfo = getPackageInfo2();
            if (null != packageInfo) {
                result = packageInfo.versionName;
            }
        } catch (Exception e) {
            Logger.log( e.getMessage());
        }
        return result;
    }

    /**
     * 获取包信息
     *
     * @return 包信息
     */
    public static PackageInfo getPackageInfo2() {
        PackageInfo info = null;
        try {
            info = getPackageManager2().getPackageInfo(getPackageName2(), 0);
        } catch (Exception e) {
            Logger.log( e.getMessage());
        }
        return info;
    }

    /**
     * 获取第三方应用信息列表
     *
     * @return 应用信息列表
     */
    public static List<AppData> getThirdPartyApps(boolean filterSystemApp) {
        List<AppData> apps = new ArrayList<>();
        try {
            PackageManager pm = getPackageManager2();
            List<String> packageNames = listThirdPartyPackages();
            if (null != packageNames && !packageNames.isEmpty()) {
                for (int i = 0; i < packageNames.size(); i++) {
                    PackageInfo info = pm.getPackageInfo(packageNames.get(i), 0);
                    if (null == info)  continue;
                    AppData appData = new AppData();
                    appData.setPackageName(info.packageName);
                    appData.setVersionName(info.versionName);
                    appData.setVersionCode(""+info.versionCode);
                    appData.setAppName(info.applicationInfo.loadLabel(pm).toString());
                    apps.add(appData);
                }
                packageNames.clear();
            }
        } catch (Exception e) {
            Logger.log( e.getMessage());
        }
        return apps;
    }

    /**
     * 通过pm命令获取第三方应用包名
     *
     * @return 包名列表
     */
    private static List<String> listThirdPartyPackages() {
        List<String> packageNames = new ArrayList<String>();

        BufferedReader reader = null;
        Reader inputStreamReader = null;
        try {
            Process process = Runtime.getRuntime().exec("pm list package -3");
            inputStreamReader = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                packageNames.add(line.replace("package:", ""));
            }
        } catch (Exception e) {

        } finally {

            IoUtils.closeAll(reader, inputStreamReader);
        }
        return packageNames;
    }
    /**
     * 获取包管理器
     *
     * @return 包管理器
     */
    public static PackageManager getPackageManager2() {
        return SdkManager.getInstance().getContext().getPackageManager();
    }


}
