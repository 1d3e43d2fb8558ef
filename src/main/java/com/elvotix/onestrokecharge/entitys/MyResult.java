package com.elvotix.onestrokecharge.entitys;

/**
 * 同步结果。code 1 成功，其他为失败原因
 */
public class MyResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
