/*
 * Asks the server's Default/AutoUpdate endpoint for update and shop-tab settings and applies the
 * reply asynchronously. forcedUpdate builds the request from the saved user config and app
 * constants. The handler then receives the WebResult, copies the store and order settings into
 * Constants and tells the registered listener whether to show the shop tab. When the reply's
 * isShow is not 0, it also saves a ForcedUpdaterEntity in shared preferences. A listener must be
 * set before the reply arrives for it to be notified.
 */
package com.elvotix.onestrokecharge.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.entitys.ConfigUserData;
import com.elvotix.onestrokecharge.entitys.ForcedUpdaterEntity;
import com.elvotix.onestrokecharge.entitys.WebResult;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class ForcedUpdateNetWork {
    private Context context;
    /**
     * Built with the no-argument Handler constructor, so it handles messages on the looper of the
     * thread that constructs this object.
     */
    Handler autoUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must carry the WebResult from HttpUtils.asyncGet30SBK; a reply with any
            // status other than 200 is ignored.
            WebResult wr = (WebResult) msg.obj;
            if (wr.getStatusCode() == 200) {
                JsonParser jsonParser = new JsonParser();
                JsonObject result = jsonParser.parse(wr.getResult()).getAsJsonObject();
                // The three store values are read only when data is a JSON object; inside it,
                // leduiStore and leduiOrder must be numbers and leduiOrderUrl a string.
                if(result.get("data")!=null && result.get("data").isJsonObject()){
                    Constants.leduiStore=result.get("data").getAsJsonObject().get("leduiStore").getAsInt();
                    Constants.leduiOrder=result.get("data").getAsJsonObject().get("leduiOrder").getAsInt();
                    Constants.leduiOrderUrl=result.get("data").getAsJsonObject().get("leduiOrderUrl").getAsString();
                }
                // The listener is called on every 200 reply, and receives the previous
                // Constants.leduiStore when data is absent.
                if(onShowShopTabListener!=null){
                     onShowShopTabListener.OnShowTabListener(Constants.leduiStore);
                }

                if(result.get("data")!=null && result.get("data").isJsonObject()){
                    // An isShow of 0 leaves any previously saved update info in place; any other
                    // value overwrites the forcedupdate entry with the whole data object.
                    if(!result.get("data").getAsJsonObject().get("isShow").getAsString().equals("0")){
                        Gson gson = new Gson();
                        ForcedUpdaterEntity updaterEntity =gson.fromJson(result.get("data"),ForcedUpdaterEntity.class);
                        SharedPreferencesUtils.putObject(context, "forcedupdate", updaterEntity);
                    }
                }
            }
        }
    };

    public ForcedUpdateNetWork(Context context) {
        this.context = context;
    }
    //检查强制更新
    public void forcedUpdate() {
        // Reads the user config stored as JSON under UserConfig; an empty or unparsable value
        // falls back to a blank ConfigUserData.
        SharedPreferences preferencesexist = App.getContext().getSharedPreferences("Config", 0);
        String userJson = preferencesexist.getString("UserConfig", "");
        ConfigUserData config;
        if (userJson.length()==0) {
            config = new ConfigUserData();
        } else {try {
                Gson gson = new Gson();
                config = gson.fromJson(userJson, ConfigUserData.class);
            } catch (Exception ex) {
                config = new ConfigUserData();
            }
        }

        Map<String, String> params = new TreeMap<String, String>();
        params.put("client", "Android");
        params.put("deviceUid", Constants.DEVICE_UID);
        // The session key is sent only when present, so a logged-out request simply omits it.
        if (!StringUtils.isEmpty(config.getLoginSessionKey())) {
            params.put("loginSessionKey", config.getLoginSessionKey());
        }
        params.put("versionNumber", Constants.appVerCode+"");
        // The response is delivered to autoUpdateHandler.
        HttpUtils.asyncGet30SBK("Default/AutoUpdate", params, autoUpdateHandler, 1);

    }

    /**
     * Optional callback; while it is null, the shop-tab result is dropped.
     */
    private OnShowShopTabListener onShowShopTabListener;
    public interface OnShowShopTabListener{
        void OnShowTabListener(int show);
    }
    public void setOnShowShopTabListener(OnShowShopTabListener onShowShopTabListener){
        this.onShowShopTabListener=onShowShopTabListener;
    }

}
