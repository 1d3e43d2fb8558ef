package com.elvotix.onestrokecharge.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.entitys.AlarmData;

import java.util.List;

/**
 * 记账提醒的读取与保存，以 JSON 存于 "Config" 的 "AlarmData" 中
 */
public class AlarmUtils {

    static final String Key = "AlarmData";

    static AlarmUtils instance;

    SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("Config", Activity.MODE_PRIVATE);
    Gson gson = new Gson();

    public static AlarmUtils getInstance() {
        if (instance == null) instance = new AlarmUtils();
        return instance;
    }

    /**
     * The saved reminders, or null when none were ever saved.
     */
    public List<AlarmData> getAlarmData() {
        String json = sharedPreferences.getString(Key, "");
        if (json.length() == 0) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<List<AlarmData>>() {
        }.getType());
    }

    public void saveData(List<AlarmData> dataList) {
        sharedPreferences.edit().putString(Key, gson.toJson(dataList)).commit();
    }
}
