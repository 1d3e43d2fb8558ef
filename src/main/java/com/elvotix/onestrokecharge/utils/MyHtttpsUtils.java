package com.elvotix.onestrokecharge.utils;

import android.os.Handler;

import com.elvotix.onestrokecharge.listeners.CallBackListener;

import java.util.Map;

/**
 * 指定主机的网络请求：base + path, posted as a form through HttpUtils.
 */
public class MyHtttpsUtils {

    /**
     * 异步 POST, callBackListener gets the status code and the body as text on the main thread.
     */
    public static void asyncPost30SBKNew(String base, String path, Map<String, String> params, CallBackListener callBackListener) {
        HttpUtils.enqueue(HttpUtils.post(HttpUtils.url(base, path), params), callBackListener);
    }

    /**
     * 异步 POST, the result goes to handler as Message(what, WebResult).
     */
    public static void asyncPost30SBKNew(String base, String path, Map<String, String> params, Handler handler, int what) {
        HttpUtils.enqueue(HttpUtils.post(HttpUtils.url(base, path), params), handler, what);
    }
}
