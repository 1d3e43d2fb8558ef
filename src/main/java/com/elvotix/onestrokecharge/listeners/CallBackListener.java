/*
 * Callback delivering an integer status code and an untyped data object.
 */
package com.elvotix.onestrokecharge.listeners;

/**
 * 简单的回调接口，返回状态码和其他参数
 */
public interface CallBackListener {

    public void CallBack(int code, Object data);
}
