/*
 * Keeps GroupSettingData as JSON in the "Config" SharedPreferences file under the key GroupConfig,
 * caching the parsed object in GroupConstants.groupConfig. getGroupConfig must run before
 * saveGroupConfig, because only it, through init, fetches the SharedPreferences.
 */
package com.elvotix.onestrokecharge.group.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.group.entitys.GroupSettingData;

public class GroupConfigUtils {

    static final String Key="GroupConfig";


    static GroupConfigUtils instance;

    SharedPreferences sharedPreferences;
    Gson gson=new Gson();

    private GroupConfigUtils(){

    }

    public static GroupConfigUtils getInstance(){
        // Created lazily on the first call; later calls return the same instance.
        if(instance==null)instance=new GroupConfigUtils();
        return  instance;
    }

    private void init(){
        if(sharedPreferences==null)
            sharedPreferences = App.getContext().getSharedPreferences("Config", Activity.MODE_PRIVATE);
    }

    //保存配置
    public void saveGroupConfig(){
        try {
            if(GroupConstants.groupConfig!=null){
                String Config= gson.toJson(GroupConstants.groupConfig);
                // commit writes synchronously; any exception, including one raised while
                // sharedPreferences is still null, is caught and ignored.
                sharedPreferences.edit().putString(Key, Config).commit();
            }
        }catch (Exception e){

        }

    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    //获取
    public GroupSettingData getGroupConfig(){
        init();
        // Loads only once; an empty string or JSON that Gson cannot parse both yield a default
        // GroupSettingData, with payMode 0 and the flag false.
        if(GroupConstants.groupConfig==null){
            String configJson=sharedPreferences.getString(Key,"");
            if(configJson.length()==0){
                GroupConstants.groupConfig=new GroupSettingData();
            }else{
                try {
                    GroupConstants.groupConfig=  gson.fromJson(configJson, GroupSettingData.class);
                }catch (Exception e){
                    GroupConstants.groupConfig=new GroupSettingData();
                }
            }
        }
        return GroupConstants.groupConfig;
    }


}
