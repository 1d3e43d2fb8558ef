/*
 * Passes the request's content string to the host callback's setTS, replying OK on true and error
 * on false; unlike GetTSHandler, it answers in both cases once the callback returns.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 浏览器标题栏显示内容set
 */
public class SetTSHandler extends BaseJsHandler {
    @SuppressWarnings("Duplicates")
    @Override
    public void handle(Message message) {
        String content = message.data.get("content").getAsString();
        if (mUxueManager.getHandlerCallback().setTS(content)){
            mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        }
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
