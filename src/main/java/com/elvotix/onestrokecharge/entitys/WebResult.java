package com.elvotix.onestrokecharge.entitys;

/**
 * 网络请求结果：HTTP 状态码和返回的文本。
 * A request that never got an answer has status -100 (HttpUtils.NETWORK_ERROR).
 */
public class WebResult {
    int statusCode;
    String result;

    public WebResult(int statusCode, String result) {
        this.statusCode = statusCode;
        this.result = result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The response body as text.
     */
    public String getResult() {
        return result;
    }

    /**
     * Same text as getResult.
     */
    public String getResponseString() {
        return result;
    }
}
