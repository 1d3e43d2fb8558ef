package com.elvotix.onestrokecharge.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.ConfigBootData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;

import java.util.Map;
import java.util.TreeMap;

/**
 * 启动加载：设备信息、数据库结构与一次性修复、当前账本及分类、记账提醒；以及上报设备信息并取回应用配置。
 * Constants.configBootData is kept as JSON in "Config" under "BootConfig".
 */
public class BootLoad {
    //发现页新文章数，大于 0 时显示红点
    public static int articleNum;

    static final String Key = "BootConfig";
    static BootLoad instance;

    Context context;
    SharedPreferences sharedPreferences;
    Gson gson = new Gson();

    BootLoad(Context context) {
        this.context = context.getApplicationContext();
        sharedPreferences = this.context.getSharedPreferences("Config", Context.MODE_PRIVATE);
    }

    public static BootLoad getInstance(Context context) {
        if (instance == null) instance = new BootLoad(context);
        return instance;
    }

    public void Boot() {
        Boot(null);
    }

    /**
     * Runs on the calling thread, then calls callBackListener (when given) with 1. The tables
     * exist already (App.onCreate); each fix flagged in ConfigBootData runs once.
     */
    public void Boot(CallBackListener callBackListener) {
        ConfigUtils.getInstance();
        String json = sharedPreferences.getString(Key, "");
        if (json.length() > 0) {
            Constants.configBootData = gson.fromJson(json, ConfigBootData.class);
        }
        ConfigBootData boot = Constants.configBootData;
        new Command().getDeviceInfo(context);

        DBUtils dbUtils = new DBUtils();
        if (!boot.isFixDataBase()) {
            dbUtils.updateTable();
            boot.setFixDataBase(true);
        }
        if (!boot.isAddPayType()) {
            dbUtils.addPayType();
            boot.setAddPayType(true);
        }
        if (!boot.isHandleAccountData()) {
            dbUtils.handleAccountData();
            boot.setHandleAccountData(true);
        }
        if (!boot.isFixWrongDate()) {
            new FixUtils().fixWrongDate();
            boot.setFixWrongDate(true);
        }
        dbUtils.changeSelectBook();
        if (!boot.isCheckBugData()) {
            Tools.checkBugData();
            Tools.loadDataBseCategory();
            boot.setCheckBugData(true);
        }
        saveBootConfig();
        Tools.startAllRemind();
        if (callBackListener != null) {
            callBackListener.CallBack(1, null);
        }
    }

    /**
     * 上报设备信息，at most once per uploadDeviceInfoInterval minutes. The reply's data carries the
     * app settings kept in ConfigBootData (share texts and link, prompt intervals, contacts).
     */
    public void upLoadClientInfo() {
        final ConfigBootData boot = Constants.configBootData;
        if (System.currentTimeMillis() - boot.getPostClientInfoTime() < boot.getUploadDeviceInfoInterval() * 60000L) {
            return;
        }
        boot.setPostClientInfoTime(System.currentTimeMillis());
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("deviceUid", Constants.DEVICE_UID);
        params.put("deviceId", Constants.DEVICE_ID);
        params.put("channel", Constants.CHANNEL_NAME);
        params.put("versionNumber", String.valueOf(Constants.appVerCode));
        params.put("version", Constants.appVersion);
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        HttpUtils.asyncPost30SBK("V1_Account_Device/ClientInfo", params, new CallBackListener() {
            @Override
            public void CallBack(int code, Object data) {
                ApiResultData apiResultData = Tools.apiResultConvertData(data);
                if (apiResultData.hasData()) {
                    ConfigBootData config = gson.fromJson(apiResultData.getData(), ConfigBootData.class);
                    boot.setUploadDeviceInfoInterval(config.getUploadDeviceInfoInterval());
                    boot.setGuideSharedInterval(config.getGuideSharedInterval());
                    boot.setRepeatAlertInterval(config.getRepeatAlertInterval());
                    boot.setGuideSharedStatus(config.getGuideSharedStatus());
                    boot.setGuideText(config.getGuideText());
                    boot.setGuideSharedText(config.getGuideSharedText());
                    boot.setSharedText(config.getSharedText());
                    boot.setSharedURL(config.getSharedURL());
                    boot.setContactList(config.getContactList());
                    boot.setFeedBackText(config.getFeedBackText());
                    boot.setLoaded(true);
                }
                saveBootConfig();
            }
        });
    }

    void saveBootConfig() {
        sharedPreferences.edit().putString(Key, gson.toJson(Constants.configBootData)).commit();
    }
}
