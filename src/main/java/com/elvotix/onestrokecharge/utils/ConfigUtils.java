package com.elvotix.onestrokecharge.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.entitys.ConfigUserData;

/**
 * 用户配置的读取与保存，以 JSON 存于 "Config" 的 "UserConfig" 中
 */
public class ConfigUtils {

    static final String Key = "UserConfig";

    static ConfigUtils instance;

    SharedPreferences sharedPreferences;
    Gson gson = new Gson();

    /**
     * Loads the saved user config into Constants.configUserData, with the session key and last
     * phone number. Nothing saved, or unparsable JSON, gives a new config.
     */
    private ConfigUtils() {
        sharedPreferences = App.getContext().getSharedPreferences("Config", Activity.MODE_PRIVATE);
        ConfigUserData config = null;
        try {
            config = gson.fromJson(sharedPreferences.getString(Key, ""), ConfigUserData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        Constants.configUserData = config == null ? new ConfigUserData() : config;
        Constants.loginSessionKey = Constants.configUserData.getLoginSessionKey();
        Constants.lastPhoneNumber = Constants.configUserData.getLastPhoneNumber();
    }

    public static ConfigUtils getInstance() {
        // Created, and the config loaded, on the first call only.
        if (instance == null) instance = new ConfigUtils();
        return instance;
    }

    //保存配置
    public void saveUserConfig() {
        sharedPreferences.edit().putString(Key, gson.toJson(Constants.configUserData)).commit();
    }
}
