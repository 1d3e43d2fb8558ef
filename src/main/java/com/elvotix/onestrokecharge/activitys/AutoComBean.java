package com.elvotix.onestrokecharge.activitys;

/**
 * 自动记账模板提交的返回。code 0 成功
 */
public class AutoComBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
