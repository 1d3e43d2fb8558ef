package com.velvano.jssdk.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.velvano.jssdk.jsbridge.entity.Message;
import com.google.gson.Gson;

/**
 * 注入页面的 JS 接口对象 window.__VelvaNoJsBridge，把页面发来的消息交给监听
 */
public class JsBridgeImpl {

    static final String INTERFACE_NAME = "__VelvaNoJsBridge";

    /**
     * 接收页面发来的消息，在主线程上回调
     */
    public interface Listener {
        void onMessage(Message message);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    private Listener mListener;

    JsBridgeImpl(Listener listener) {
        mListener = listener;
    }

    void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * 页面调用，json 为 {handlerName, callbackId, data}；运行在 JavaBridge 线程，转到主线程处理
     */
    @JavascriptInterface
    public void postMessage(String json) {
        final Message message = mGson.fromJson(json, Message.class);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onMessage(message);
            }
        });
    }
}
