package com.elvotix.onestrokecharge.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.group.utils.GroupConstants;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：POST 以表单提交，结果为 WebResult（状态码 + 返回文本）。
 * Handler forms send a Message whose obj is the WebResult; listener forms are called on the main
 * thread. A request that gets no answer reports NETWORK_ERROR with NETWORK_ERROR_BODY.
 * <p/>
 * Static calls take "Controller/Action" paths on BASE_URL. initNew, initGroup and init30SBK
 * return a request to fill with setParams and setCallBack, then send.
 */
public class HttpUtils {
    /** Host of the "Controller/Action" paths */
    public static final String BASE_URL = "https://api.bookkeeping.example/";
    /** Host of the "c=..&a=.." calls made through initNew(null, ..) */
    public static final String API_URL = "https://events.example/api.php?";
    /** System property that, when set, replaces the scheme and host of every request URL */
    public static final String BACKEND_URL_PROPERTY = "backend.url";
    /** 网络请求失败（无应答）的状态码 */
    public static final int NETWORK_ERROR = -100;
    /** Body given with NETWORK_ERROR, in the server's envelope */
    static final String NETWORK_ERROR_BODY = "{\"error_no\":-100,\"error_msg\":\"网络请求失败\"}";

    static final OkHttpClient client = new OkHttpClient();

    String url;
    Map<String, String> params;
    CallBackListener callBackListener;

    HttpUtils(String url) {
        this.url = url;
    }

    /**
     * base + path. With the system property BACKEND_URL_PROPERTY set, its value takes the place
     * of the scheme and host, e.g. "https://events.example/api.php?c=A&a=B" becomes
     * "http://127.0.0.1:8080/api.php?c=A&a=B".
     */
    static String url(String base, String path) {
        String url = base + path;
        String backend = System.getProperty(BACKEND_URL_PROPERTY);
        if (backend != null) {
            url = url.replaceFirst("^[a-zA-Z]+://[^/?]+", Matcher.quoteReplacement(backend));
        }
        return url;
    }

    /**
     * 表单 POST 请求
     */
    static Request post(String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    /**
     * 同步执行请求
     */
    static WebResult execute(Request request) {
        try (Response response = client.newCall(request).execute()) {
            return new WebResult(response.code(), response.body().string());
        } catch (IOException e) {
            return new WebResult(NETWORK_ERROR, NETWORK_ERROR_BODY);
        }
    }

    /**
     * 异步执行请求，结果作为 Message(what, WebResult) 发给 handler
     */
    static void enqueue(Request request, final Handler handler, final int what) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.obtainMessage(what, new WebResult(NETWORK_ERROR, NETWORK_ERROR_BODY)).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                WebResult webResult;
                try {
                    webResult = new WebResult(response.code(), response.body().string());
                } catch (IOException e) {
                    webResult = new WebResult(NETWORK_ERROR, NETWORK_ERROR_BODY);
                }
                response.close();
                handler.obtainMessage(what, webResult).sendToTarget();
            }
        });
    }

    /**
     * Sends the request and calls callBackListener on the main thread with the status code and
     * the body as text.
     */
    static void enqueue(Request request, final CallBackListener callBackListener) {
        enqueue(request, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                WebResult webResult = (WebResult) msg.obj;
                callBackListener.CallBack(webResult.getStatusCode(), webResult.getResult());
            }
        }, 0);
    }

    /**
     * 同步 POST
     */
    public static WebResult post30SBK(String path, Map<String, String> params) {
        return execute(post(url(BASE_URL, path), params));
    }

    /**
     * 异步 POST, callBackListener gets the status code and the body as byte[] on the main thread.
     */
    public static void asyncPost30SBK(String path, Map<String, String> params, final CallBackListener callBackListener) {
        enqueue(post(url(BASE_URL, path), params), new CallBackListener() {
            @Override
            public void CallBack(int code, Object data) {
                callBackListener.CallBack(code, ((String) data).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /**
     * 异步 POST, the result goes to handler as Message(what, WebResult).
     */
    public static void asyncPost30SBK(String path, Map<String, String> params, Handler handler, int what) {
        enqueue(post(url(BASE_URL, path), params), handler, what);
    }

    /**
     * Same as asyncPost30SBK(path, params, handler, what) on the host httpCode.
     */
    public static void asyncPost30SBK(String httpCode, String path, Map<String, String> params, Handler handler, int what) {
        enqueue(post(url(httpCode, path), params), handler, what);
    }

    /**
     * 异步 GET, params go in the query. The result goes to handler as Message(what, WebResult).
     */
    public static void asyncGet30SBK(String path, Map<String, String> params, Handler handler, int what) {
        HttpUrl.Builder url = HttpUrl.get(url(BASE_URL, path)).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(url.build()).build(), handler, what);
    }

    /**
     * 异步 GET of a full URL; callBackListener, when given, gets the status code and the body.
     */
    public static void okHttpAsyncGet(String url, final CallBackListener callBackListener) {
        enqueue(new Request.Builder().url(url(url, "")).build(), new CallBackListener() {
            @Override
            public void CallBack(int code, Object data) {
                if (callBackListener != null) {
                    callBackListener.CallBack(code, data);
                }
            }
        });
    }

    /**
     * A "c=..&a=.." request on base, or on API_URL when base is null.
     */
    public static HttpUtils initNew(String base, String api) {
        return new HttpUtils(url(base == null ? API_URL : base, api));
    }

    /**
     * A "c=..&a=.." request on the circle (group) host.
     */
    public static HttpUtils initGroup(String api) {
        return new HttpUtils(url(GroupConstants.API_URL, api));
    }

    /**
     * A "Controller/Action" request on BASE_URL.
     */
    public static HttpUtils init30SBK(String path) {
        return new HttpUtils(url(BASE_URL, path));
    }

    public HttpUtils setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Listener for asyncPost(): it gets the status code and the body as text.
     */
    public HttpUtils setCallBack(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
        return this;
    }

    /**
     * 同步发送，返回解析后的结果
     */
    public ApiResultData post() {
        return Tools.apiResultConvertData(execute(post(url, params)).getResult());
    }

    /**
     * 异步发送，结果交给 setCallBack 设置的监听
     */
    public void asyncPost() {
        enqueue(post(url, params), callBackListener);
    }

    /**
     * 异步发送，httpCallBackListener gets the status code and the parsed result on the main thread.
     */
    public void asyncPost(final HttpCallBackListener httpCallBackListener) {
        enqueue(post(url, params), new CallBackListener() {
            @Override
            public void CallBack(int code, Object data) {
                httpCallBackListener.CallBack(code, Tools.apiResultConvertData((String) data));
            }
        });
    }
}
