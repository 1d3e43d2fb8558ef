package com.velvano.jssdk.jsbridge.entity;

import com.google.gson.JsonObject;

/**
 * 页面与原生之间的一条消息，字段名即 JSON 键
 */
public class Message {
    /**
     * 要调用的处理器名；回复消息里没有
     */
    public String handlerName;
    /**
     * 页面等回复时带上，null 表示不需回复
     */
    public String callbackId;
    public JsonObject data;
}
