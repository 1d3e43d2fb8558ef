/*
 * Reads the boolean isfull from the request and passes it to the host callback's setFullScreen,
 * replying OK on true and error on false.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 全屏显示
 */
public class SetFullScreenHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        // A missing isfull key makes get return null, so getAsBoolean throws before any reply is
        // sent.
        boolean isfull = message.data.get("isfull").getAsBoolean();
        if (mUxueManager.getHandlerCallback().setFullScreen(isfull)) mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
