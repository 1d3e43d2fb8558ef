/*
 * Forwards the request to the host callback's openActivity and replies OK when it returns true,
 * otherwise with an error object.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 打开一个activity(回调处理失败时返回error)
 */
public class OpenActivityHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        if (mUxueManager.getHandlerCallback().openActivity(message)) mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
