package com.velvano.jssdk.model;

/**
 * 只带状态码与说明的回复/事件内容
 */
public class BaseInfo {
    private int code;
    private String errMsg;

    public BaseInfo(int code, String errMsg) {
        this.code = code;
        this.errMsg = errMsg;
    }
}
