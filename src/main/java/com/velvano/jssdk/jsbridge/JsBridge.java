package com.velvano.jssdk.jsbridge;

import android.os.Build;
import android.webkit.WebView;

import com.velvano.jssdk.common.consts.StatusCode;
import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.velvano.jssdk.jsbridge.handler.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个 WebView 的 JS 桥。页面调用 window.__VelvaNoJsBridge.postMessage(json)，json 为
 * {handlerName, callbackId, data}，由按 handlerName 注册的处理器处理；回复 {callbackId, data}
 * 与原生事件 {handlerName, data} 交给页面的 VelvaNoJsBridge._handleMessageFromNative(message)。
 */
public class JsBridge implements JsBridgeImpl.Listener {

    private final WebView mWebView;
    private final JsBridgeImpl mImpl;
    private final Map<String, BaseJsHandler> mHandlers = new HashMap<>();
    private final Gson mGson = new Gson();

    public JsBridge(WebView webView) {
        mWebView = webView;
        mImpl = new JsBridgeImpl(this);
        webView.addJavascriptInterface(mImpl, JsBridgeImpl.INTERFACE_NAME);
    }

    /**
     * 替换接收页面消息的监听；默认由本桥按 handlerName 分发
     */
    public void setJsBridgeListener(JsBridgeImpl.Listener listener) {
        mImpl.setListener(listener);
    }

    /**
     * 同名后注册的处理器替换先注册的
     */
    public void addHandler(String name, BaseJsHandler handler) {
        mHandlers.put(name, handler);
    }

    public boolean contains(String name) {
        return mHandlers.containsKey(name);
    }

    public void clear() {
        mHandlers.clear();
    }

    /**
     * 回复页面的一次调用，页面按 callbackId 找回它的回调
     */
    public void response(Message message, JsonObject data) {
        Message reply = new Message();
        reply.callbackId = message.callbackId;
        reply.data = data;
        sendToJs(reply);
    }

    /**
     * 调用页面注册的处理函数。原生事件不等页面回复，调用方传的 callback 都是 null。
     */
    public void callHandler(String handlerName, JsonObject data, ResponseCallback callback) {
        Message event = new Message();
        event.handlerName = handlerName;
        event.data = data;
        sendToJs(event);
    }

    /**
     * 主线程上分发页面的消息；没有处理器的调用回复 NOT_EXIST
     */
    @Override
    public void onMessage(Message message) {
        BaseJsHandler handler = mHandlers.get(message.handlerName);
        if (handler != null) {
            handler.handle(message);
        } else if (message.callbackId != null) {
            response(message, JsonUtils.makeErrorJsonObject(StatusCode.NOT_EXIST, "not exist"));
        }
    }

    private void sendToJs(Message message) {
        String js = "VelvaNoJsBridge._handleMessageFromNative(" + mGson.toJson(message) + ")";
        // loadUrl 会解码 js 里的 %xx，能用 evaluateJavascript 时用它
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.evaluateJavascript(js, null);
        } else {
            mWebView.loadUrl("javascript:" + js);
        }
    }
}
