/*
 * Moves the user's settings between the in-memory config, a SharedPreferences cache and the
 * server. load applies server settings (sound, carry-over, budget, reminders, consecutive-day
 * record) to Constants.configUserData and AlarmUtils, then saves the config. save writes the
 * current settings as JSON under the key "UserSetting". update posts that cached JSON when a login
 * session exists and clears the cache once the server confirms. load and save shift reminder day
 * numbers in opposite directions, so each undoes the other.
 */
package com.elvotix.onestrokecharge.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArraySet;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.entitys.AlarmData;
import com.elvotix.onestrokecharge.entitys.AlarmSerializeData;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.BudgetData;
import com.elvotix.onestrokecharge.entitys.BudgetDataNew;
import com.elvotix.onestrokecharge.entitys.SettingInfo;
import com.elvotix.onestrokecharge.entitys.SettingUploadData;
import com.elvotix.onestrokecharge.entitys.SuccessiveAccountingData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 此类是用于存储
 */

public class UserSettingHelper {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    static UserSettingHelper instance;

    UserSettingHelper() {

    }

    public static UserSettingHelper getInstance() {
        if (instance == null)
            instance = new UserSettingHelper();
        return instance;
    }


    public void load(SettingUploadData settingInfo) {
        // The server sends flags as ints; only 1 counts as on.
        Constants.configUserData.setOpenSound(settingInfo.getIS_VOICE_OPEN() == 1);
        Constants.configUserData.setCarryOver(settingInfo.getIS_FOUDS_TRANSFER_OPEN() == 1);


        // 处理预算信息
        try {
            //如果字符串不为空的话
            if (StringUtils.isNotEmpty(settingInfo.getBUDGET())) {
                // This inner catch ignores a malformed budget, so reminder and consecutive-day
                // parsing still run.
                try {
                    //如果字符串是以json格式拼接的话
                    if (settingInfo.getBUDGET().startsWith("{")) {
                        BudgetData bd = (BudgetData) new Gson().fromJson(settingInfo.getBUDGET(), new TypeToken<BudgetData>() {
                        }.getType());
                        if (bd != null) {
                            BudgetDataNew budgetDataNew = new BudgetDataNew();
                            budgetDataNew.setBudgetMoney(bd.getBudgetMoney());
                            budgetDataNew.setBudgetType(bd.getBudgetType());
                            budgetDataNew.setBugetStartDay(bd.getStartDate());
                            budgetDataNew.setBugetOverRemain(2);
                            // Ties the budget to the currently selected book, so a selected book
                            // must be set before load.
                            budgetDataNew.setBookUid(Constants.configUserData.getSelectBookData().getId());
                            // 加入预算信息
                            Constants.configUserData.getBudgetDatas().add(budgetDataNew);
                        }
                    }
                } catch (Exception e) {

                }
            }


            // A null or absent reminder string makes Gson return null, and reminder saving is
            // skipped.
            List<AlarmSerializeData> data = new Gson().fromJson(settingInfo.getACCOUT_REMIND(), new TypeToken<ArrayList<AlarmSerializeData>>() {
            }.getType());
            if (data != null) {
                List<AlarmData> dataList = new ArrayList<>();
                for (AlarmSerializeData asd : data) {
                    AlarmData ad = new AlarmData();

                    Set<Integer> days = new ArraySet<>();
                    for (Integer num : asd.getDayArray())
                        days.add(num == 1 ? 7 : num - 1);
                    ad.setDays(days);

                    ad.setType(asd.getType());

                    // Expects "hour:minute"; a value without a colon throws, and the outer catch
                    // then skips the consecutive-day handling too.
                    String[] timeStr = asd.getTime().split(":");
                    int[] times = new int[]{Integer.parseInt(timeStr[0]),
                            Integer.parseInt(timeStr[1])};

                    ad.setAlarmTime(times);
                    ad.setRemark(asd.getText());
                    ad.setId(asd.getId());
                    ad.setOpen(asd.isStatus());

                    dataList.add(ad);
                }
                AlarmUtils.getInstance().saveData(dataList);
            }

            // 处理持续记账信息
            SuccessiveAccountingData sad = new Gson().fromJson(settingInfo.getCONS_ACCOUT_DAYS(), new TypeToken<SuccessiveAccountingData>() {
            }.getType());
            // The server stores seconds; the config keeps milliseconds.
            Constants.configUserData.setConsecutiveLasetOpen(sad.getLastOpenTime() * 1000);

            // With no start time, the start is derived from the day count: last open 864000 s and
            // 2 days gives 864,000,000 − 172,800,000 = 691,200,000 ms.
            if (sad.getLastOpenTime() != 0 && sad.getStartTime() == 0) {
                // 如果开始时间没值也没出错的话，那么就根据最后一次开始时间减持续的时间来处理
                Constants.configUserData.setConsecutiveFirstOpen((sad.getLastOpenTime() * 1000) - (sad.getSeveralNumber() * 24L * 3600 * 1000));
            } else {
                Constants.configUserData.setConsecutiveFirstOpen(sad.getStartTime() * 1000);
            }

        } catch (Exception e) {

        }

        // Runs even when parsing threw, so whatever was applied before the failure is still saved.
        ConfigUtils.getInstance().saveUserConfig();
    }


    /**
     * Preference key in the "UpdateData" file that holds settings waiting to be uploaded.
     */
    final String key = "UserSetting";


    // 存储将要发送用户配置信息到服务器的数据
    public void save() {
        SettingInfo settingInfo = new SettingInfo();

        List<BudgetDataNew> budgetDatas = new ArrayList<>();
        Constants.configUserData.setBudgetDatas(budgetDatas);

        settingInfo.setBudget(Tools.obj2Json(Constants.configUserData.getBudgetDatas()));
        settingInfo.setIs_voice_open(Constants.configUserData.isOpenSound());
        settingInfo.setIs_fouds_transfer_open(Constants.configUserData.isCarryOver());


        List<AlarmSerializeData> alarmList = new ArrayList<>();
        List<AlarmData> list = AlarmUtils.getInstance().getAlarmData();

        if (list != null) {
            for (AlarmData ad : list) {
                AlarmSerializeData asd = new AlarmSerializeData();
                List<Integer> days = new ArrayList<>();
                for (Integer day : ad.getDays())
                    days.add(day == 7 ? 1 : day + 1);
                asd.setDayArray(days);
                asd.setId(ad.getId());
                int[] times = ad.getAlarmTime();
                // No zero padding, e.g. 9 and 5 give "9:5"; load's parseInt reads it back the same
                // way.
                asd.setTime(times[0] + ":" + times[1]);
                asd.setStatus(ad.isOpen());
                asd.setText(ad.getRemark());
                asd.setType(0);

                alarmList.add(asd);
            }

            // If AlarmUtils has no list, the reminder field stays unset in the cached JSON.
            settingInfo.setAccout_remind(Tools.obj2Json(alarmList));
        }

        SuccessiveAccountingData sad = new SuccessiveAccountingData();
        // Converts milliseconds back to the seconds the server stores.
        sad.setStartTime(Constants.configUserData.getConsecutiveFirstOpen() / 1000);
        sad.setLastOpenTime(Constants.configUserData.getConsecutiveLasetOpen() / 1000);

        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTimeInMillis(Constants.configUserData.getConsecutiveFirstOpen());

        Calendar calendarLast = Calendar.getInstance();
        calendarLast.setTimeInMillis(Constants.configUserData.getConsecutiveLasetOpen());

        // 计算持续记账的天数
        long dayCount = (Tools.getRoughTime(calendarLast) - Tools.getRoughTime(calendarStart)) / 1000 / 86400;
        sad.setSeveralNumber((int) dayCount);

        settingInfo.setCons_accout_days(Tools.obj2Json(sad));


        SharedPreferences sharedPreferences =
                App.getContext().getSharedPreferences("UpdateData", Context.MODE_PRIVATE);

        // commit writes synchronously, so update can read the value straight after save.
        sharedPreferences.edit().putString(key, Tools.obj2Json(settingInfo)).commit();

    }


    // 将存储的用户配置数据发送到服务器
    public void update() {

        //判断用户是否处于登录状态，如果处于登录状态就继续向下执行，否则不执行
        if (Constants.loginSessionKey.length() != 0) {

            //获取SharedPerferences对象
            SharedPreferences sharedPre =
                    App.getContext().getSharedPreferences("UpdateData", Context.MODE_PRIVATE);

            //获取键为key的存储的数据
            final String data = sharedPre.getString(key, "");

            //判断是否为空
            if (!StringUtils.isBlank(data)) {
                //判断不为空
                SettingInfo settingInfo = (SettingInfo) new Gson().fromJson(data, new TypeToken<SettingInfo>() {
                }.getType());
                //构建要上传到服务器的参数并上传
                SettingUploadData sud = new SettingUploadData();
                sud.setIS_VOICE_OPEN(settingInfo.isIs_voice_open() ? 1 : 0);

                sud.setIS_FOUDS_TRANSFER_OPEN(settingInfo.isIs_fouds_transfer_open() ? 1 : 0);

                settingInfo.getBudget();
                sud.setBUDGET(settingInfo.getBudget());

                sud.setACCOUT_REMIND(settingInfo.getAccout_remind());

                sud.setCONS_ACCOUT_DAYS(settingInfo.getCons_accout_days());

                // A TreeMap keeps the parameters in key order.
                Map<String, String> params = new TreeMap<String, String>();
                params.put("loginSessionKey", Constants.loginSessionKey);
                //对上传的data参数进行utf-8编码
                String updateData = "";
                try {
                    // If encoding fails, the data parameter is sent as an empty string.
                    updateData = URLEncoder.encode(Tools.obj2Json(sud), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("data", updateData);
                //上传到服务器并且将数据清空
                HttpUtils.asyncPost30SBK("V1_User_ProfileSetting/post", params, new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        if (code == 200) {
                            ApiResultData resultData = Tools.apiResultConvertData(object);
                            if (resultData.hasData()) {
                                JsonObject jobj = resultData.getDataAsJsonObject();
                                Boolean flag = jobj.get("flag").getAsBoolean();
                                //如果服务器返回true把本地用户数据配置的缓存给清空
                                if (flag) {
                                    SharedPreferences sharedPre =
                                            App.getContext().getSharedPreferences("UpdateData", Context.MODE_PRIVATE);
                                    // Clears the cache only if it still holds exactly what was
                                    // sent, so settings saved during the request are kept for the
                                    // next update.
                                    if (data.equals(sharedPre.getString(key, "")))
                                        sharedPre.edit().putString(key, "").commit();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

}
