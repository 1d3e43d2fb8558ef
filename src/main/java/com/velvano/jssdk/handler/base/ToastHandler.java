/*
 * Shows a toast through the host callback using msg, position and duration from the request,
 * replying OK or error by the callback's result.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 显示toast提示
 */
public class ToastHandler extends BaseJsHandler {
    @SuppressWarnings("Duplicates")
    @Override
    public void handle(Message message) {
        // All three keys are read before the callback runs, so a missing key throws and the
        // callback is never called.
        String msg = message.data.get("msg").getAsString();
        String position = message.data.get("position").getAsString();
        int duration = message.data.get("duration").getAsInt();
        if (mUxueManager.getHandlerCallback().toast(msg, position, duration)){
            mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        }
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
