/*
 * Wires a WebView to a JsBridge and forwards native events to the page. The constructor builds the
 * bridge and registers a ConfigHandler under the name "config". It also keeps the host's
 * HandlerCallback and one Gson, which other code reaches through getters. Further handlers
 * register with addHandler. Names passed to addConfigMethod fill configJsMethods, and each
 * on-event method checks that set before building a JSON payload, mostly by serialising a model
 * with Gson, and calling the same-named JS handler. Network changes reach the page only after
 * "onNetStatusChange" is added, which registers a broadcast receiver; onDestroy unregisters it and
 * clears the bridge.
 */
package com.velvano.jssdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.velvano.jssdk.common.consts.StatusCode;
import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.common.util.UDKUtils;
import com.velvano.jssdk.handler.base.ConfigHandler;
import com.velvano.jssdk.jsbridge.JsBridge;
import com.velvano.jssdk.jsbridge.JsBridgeImpl;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.velvano.jssdk.jsbridge.handler.ResponseCallback;
import com.velvano.jssdk.model.BaseInfo;
import com.velvano.jssdk.model.DownloadStatusItem;
import com.velvano.jssdk.model.NetworkTypeInfo;
import com.velvano.jssdk.model.OrientationStatusInfo;
import com.velvano.jssdk.model.VoiceInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

public class UDKManager {

    private static final String TAG = UDKManager.class.getSimpleName();
    private JsBridge mJsBridge = null;
    private Context mContext = null;
    private HandlerCallback mCallback = null;
    /**
     * Holds the names added through addConfigMethod. An event method sends nothing unless its
     * exact name is here, and the set starts empty, so no events go out until names are added.
     */
    private Set<String> configJsMethods = null;
    /**
     * A single instance per manager serialises the model payloads sent to JS and is exposed
     * through gson().
     */
    private final Gson mGson;


    /**
     * webViewDelegate is not stored here; it is only handed to ConfigHandler.
     */
    public UDKManager(Context context, Object webViewDelegate, HandlerCallback handlerCallback, WebView webview) {
        mContext = context;
        mCallback = handlerCallback;
        mJsBridge = new JsBridge(webview);
        mGson = new Gson();
        configJsMethods = new HashSet<>();
        // Runs last, so the manager handed to ConfigHandler already holds its bridge, Gson and
        // method set.
        registerConfig(this, webViewDelegate);
    }

    /**
     * Creates the handler with the given manager and delegate and registers it under "config"
     * through addHandler, the same path as any other handler.
     */
    void registerConfig(UDKManager udkManager, Object webViewDelegate) {
        ConfigHandler configHandler = new ConfigHandler(udkManager, webViewDelegate);
        addHandler("config", configHandler);
    }

    public Context getContext(){
        return mContext;
    }
    public HandlerCallback getHandlerCallback(){return  mCallback;}
    public Gson gson() { return mGson; }

    public void setJsBridgeListener(JsBridgeImpl.Listener listener) {
        mJsBridge.setJsBridgeListener(listener);
    }

    public void addHandler(String method, BaseJsHandler handlerClazz) {
        mJsBridge.addHandler(method, handlerClazz);
    }

    public boolean contains(String handler) {
        return mJsBridge.contains(handler);
    }

    /**
     * Adding a name twice leaves the set unchanged, but "onNetStatusChange" in any letter case
     * reaches registerNetworkStatusReceiver on every call.
     */
    public void addConfigMethod(String method) {
        configJsMethods.add(method);
        if(method.equalsIgnoreCase("onNetStatusChange")) {
            registerNetworkStatusReceiver();
        }
    }

    private boolean isContainMethod(String method) {
        return configJsMethods != null && configJsMethods.contains(method);
    }

    /**
     * Listens for the connectivity-change broadcast on the manager's Context; each such broadcast
     * then leads to onNetStatusChange.
     */
    void registerNetworkStatusReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(networkStatusReceiver, mFilter);
    }

    /**
     * Any exception is swallowed, so this can be called when the receiver was never registered,
     * for example when "onNetStatusChange" was never added, in which case Android's
     * unregisterReceiver throws IllegalArgumentException.
     */
    public void unRegisterNetworkStatusReceiver() {
        try {
            mContext.unregisterReceiver(networkStatusReceiver);
        }
        catch(Exception e) {}
    }


    /**
     * Unregisters the network receiver first and then calls JsBridge.clear.
     */
    public void onDestroy() {
        unRegisterNetworkStatusReceiver();
        mJsBridge.clear();
    }

    /**
     * Initialised with the instance, before the constructor body runs, so it exists before
     * registerNetworkStatusReceiver can use it.
     */
    private BroadcastReceiver networkStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                onNetStatusChange();
            }
        }
    };

    /**
     * 将结果回复给 JS 端的调用（仅当消息带有 callbackId 时）。
     * @param message 收到的消息
     * @param arg0 回复的数据
     */
    public void response(Message message, JsonObject arg0) {
        // A message without a callbackId gets no reply, and the result is dropped without notice.
        if(message.callbackId != null) {
            mJsBridge.response(message, arg0);
        }
    }

    /**
     * 调用 JS 端注册的处理函数。
     * @param handlerName 处理函数名
     * @param data 传递的数据
     * @param callback 回调
     */
    public void callHandler(String handlerName, JsonObject data, ResponseCallback callback) {
        // Unlike the event methods below, this sends without checking configJsMethods and passes
        // the caller's callback where they pass null.
        mJsBridge.callHandler(handlerName, data, callback);
    }

    // **********以下为事件监听************
    public void onOrientationChange() {
        // Reads the orientation from the Context at call time, not from any stored value.
        if(isContainMethod("onOrientationChange")) {
            OrientationStatusInfo orientationInfo = new OrientationStatusInfo();
            orientationInfo.setOrientation(UDKUtils.orientation(mContext));
            mJsBridge.callHandler("onOrientationChange", (mGson.toJsonTree(orientationInfo).getAsJsonObject()), null);
        }
    }
    public void onWebviewUnload() {
        if(isContainMethod("onWebviewUnload")) {
            // Uses JsonUtils.makeOkJsonObject instead of a Gson model, so the payload is that
            // object with nothing added.
            JsonObject obj = JsonUtils.makeOkJsonObject();
            mJsBridge.callHandler("onWebviewUnload", obj, null);
        }
    }
    public void onPageVisibilityChange(boolean isHidden) {
        if(isContainMethod("onPageVisibilityChange")) {
            JsonObject obj = JsonUtils.makeOkJsonObject();
            // For example, onPageVisibilityChange(true) sends the OK object plus "hidden": true.
            obj.addProperty("hidden", isHidden);
            mJsBridge.callHandler("onPageVisibilityChange", obj, null);
        }
    }
    public void onPeriodDownloading(String periodId, int position, int speed, String statue) {
        if(isContainMethod("onPeriodDownloading")) {
            // position is stored as the download percent, so onPeriodDownloading("p1", 45, 120, s)
            // sends percent 45, speed 120 and state s for period "p1".
            DownloadStatusItem downloadStatusItem = new DownloadStatusItem();
            downloadStatusItem.setPeriodId(periodId);
            downloadStatusItem.setDownloadPercent(position);
            downloadStatusItem.setSpeed(speed);
            downloadStatusItem.setDownloadState(statue);
            mJsBridge.callHandler("onPeriodDownloading", mGson.toJsonTree(downloadStatusItem).getAsJsonObject(), null);
        }
    }
    public void onRTAction() {
        if(isContainMethod("onRTAction")) {
            // onRTAction, onPullDownRefresh and onReachBottom each send the same BaseInfo of
            // StatusCode.OK and "OK", differing only in the handler name.
            BaseInfo baseInfor = new BaseInfo(StatusCode.OK, "OK");
            mJsBridge.callHandler("onRTAction", mGson.toJsonTree(baseInfor).getAsJsonObject(), null);
        }
    }

    public void onPullDownRefresh() {
        if(isContainMethod("onPullDownRefresh")) {
            BaseInfo baseInfor = new BaseInfo(StatusCode.OK, "OK");
            mJsBridge.callHandler("onPullDownRefresh", mGson.toJsonTree(baseInfor).getAsJsonObject(), null);
        }
    }

    public void onReachBottom() {
        if(isContainMethod("onReachBottom")) {
            BaseInfo baseInfor = new BaseInfo(StatusCode.OK, "OK");
            mJsBridge.callHandler("onReachBottom", mGson.toJsonTree(baseInfor).getAsJsonObject(), null);
        }
    }

    /**
     * Private and reached only from networkStatusReceiver, so it cannot fire until addConfigMethod
     * has registered that receiver.
     */
    private void onNetStatusChange() {
        if(isContainMethod("onNetStatusChange")) {
            NetworkTypeInfo networkTypeItem = new NetworkTypeInfo();
            networkTypeItem.setOnLine(UDKUtils.isNetworkAvailable(mContext));
            networkTypeItem.setNetworkType(UDKUtils.network(mContext));
            mJsBridge.callHandler("onNetStatusChange", mGson.toJsonTree(networkTypeItem).getAsJsonObject(), null);
        }
    }

    public void onVoiceRecordEnd(String localPath, int duration) {
        if(isContainMethod("onVoiceRecordEnd")) {
            VoiceInfo voiceItem = new VoiceInfo();
            // The recording's local path is sent as localId unchanged, while the voice playback
            // events below convert a file path with UDKUtils.getLocalIdByPath.
            voiceItem.setLocalId(localPath);
            voiceItem.setDuration(duration);
            mJsBridge.callHandler("onVoiceRecordEnd", mGson.toJsonTree(voiceItem).getAsJsonObject(), null);
        }
    }
    public void onVoicePlayEnd(String file, int currentTime, int duration) {
        if(isContainMethod("onVoicePlayEnd")) {
            VoiceInfo voiceItem = new VoiceInfo();
            voiceItem.setLocalId(UDKUtils.getLocalIdByPath(file));
            voiceItem.setCurrentTime(currentTime);
            voiceItem.setDuration(duration);
            mJsBridge.callHandler("onVoicePlayEnd", mGson.toJsonTree(voiceItem).getAsJsonObject(), null);
        }
    }
    public void onVoicePause(String file, int currentLength, int duration) {
        if(isContainMethod("onVoicePause")) {
            VoiceInfo voiceItem = new VoiceInfo();
            voiceItem.setLocalId(UDKUtils.getLocalIdByPath(file));
            voiceItem.setCurrentTime(currentLength);
            voiceItem.setDuration(duration);
            mJsBridge.callHandler("onVoicePause", mGson.toJsonTree(voiceItem).getAsJsonObject(), null);
        }
    }
    public void onVoicePlayProgress(String localId, int currentTime, int duration) {
        if(isContainMethod("onVoicePlayProgress")) {
            VoiceInfo voiceItem = new VoiceInfo();
            // Although the parameter is named localId, it is still passed through getLocalIdByPath
            // like the file paths above.
            voiceItem.setLocalId(UDKUtils.getLocalIdByPath(localId));
            voiceItem.setDuration(duration);
            voiceItem.setCurrentTime(currentTime);
            mJsBridge.callHandler("onVoicePlayProgress", mGson.toJsonTree(voiceItem).getAsJsonObject(), null);
        }
    }
    public void onVideoPlayProgress(String localId, int currentTime, int duration) {
        if(isContainMethod("onVideoPlayProgress")) {
            // The video events reuse VoiceInfo as their payload model and send localId
            // unconverted.
            VoiceInfo voiceItem = new VoiceInfo();
            voiceItem.setLocalId(localId);
            voiceItem.setDuration(duration);
            voiceItem.setCurrentTime(currentTime);
            mJsBridge.callHandler("onVideoPlayProgress", mGson.toJsonTree(voiceItem).getAsJsonObject(), null);
        }
    }
    public void onVideoPlayEnd(String localId, int currentTime, int duration) {
        if(isContainMethod("onVideoPlayEnd")) {
            VoiceInfo voiceItem = new VoiceInfo();
            voiceItem.setLocalId(localId);
            voiceItem.setDuration(duration);
            voiceItem.setCurrentTime(currentTime);
            mJsBridge.callHandler("onVideoPlayEnd", mGson.toJsonTree(voiceItem).getAsJsonObject(), null);
        }
    }
}
