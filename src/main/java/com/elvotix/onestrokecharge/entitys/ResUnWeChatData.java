package com.elvotix.onestrokecharge.entitys;

/**
 * 解绑微信的返回。status 1 成功
 */
public class ResUnWeChatData {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
