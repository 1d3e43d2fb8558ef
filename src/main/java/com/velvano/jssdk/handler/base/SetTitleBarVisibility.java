/*
 * Reads hidden from the request and passes it unchanged to the callback's setTitleBarVisibility,
 * so the callback receives a hidden flag, not a visible one; the reply is OK or error by the
 * callback's result.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 设置标题栏是否隐藏
 */
public class SetTitleBarVisibility extends BaseJsHandler {
    @SuppressWarnings("Duplicates")
    @Override
    public void handle(Message message) {
        boolean hidden = message.data.get("hidden").getAsBoolean();
        if (mUxueManager.getHandlerCallback().setTitleBarVisibility(hidden)){
            mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        }
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
