package com.velvano.jssdk.model;

import com.google.gson.JsonObject;

/**
 * 页面经原生发的网络请求：type 为 GET/POST，data 为参数
 */
public class AjaxInfo {
    private boolean async;
    private String type;
    private String url;
    private String referrer;
    private String cookie;
    private JsonObject data;

    public boolean isAsync() {
        return async;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getCookie() {
        return cookie;
    }

    public JsonObject getData() {
        return data;
    }
}
