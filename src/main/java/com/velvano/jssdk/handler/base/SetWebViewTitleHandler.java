/*
 * Reads the title string from the request and passes it to the host callback's setWebViewTitle,
 * replying OK when the callback returns true and error otherwise.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 设置webview标题
 */
public class SetWebViewTitleHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        String title = message.data.get("title").getAsString();
        if (mUxueManager.getHandlerCallback().setWebViewTitle(title)){
            mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        }
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
