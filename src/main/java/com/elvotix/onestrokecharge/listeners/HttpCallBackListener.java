package com.elvotix.onestrokecharge.listeners;

import com.elvotix.onestrokecharge.entitys.ApiResultData;

/**
 * 简单的回调接口
 */
public interface HttpCallBackListener {
    /**
     * 请求结果回调
     */
    public void CallBack(int state, ApiResultData responseData);
}
