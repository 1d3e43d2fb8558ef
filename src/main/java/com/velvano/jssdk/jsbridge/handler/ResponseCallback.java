package com.velvano.jssdk.jsbridge.handler;

/**
 * 页面对原生事件的回复。原生事件都不等回复（调用方总传 null），故没有成员。
 */
public interface ResponseCallback {
}
