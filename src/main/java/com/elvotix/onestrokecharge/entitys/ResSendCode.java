package com.elvotix.onestrokecharge.entitys;

/**
 * 发送验证码 / 校验旧手机的返回。code 1 成功
 */
public class ResSendCode {
    private int code;
    private String msg;
    private String checkCode;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCheckCode() {
        return checkCode;
    }
}
