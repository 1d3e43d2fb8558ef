/*
 * Asks the host callback to close the webview and replies OK when the callback returns true,
 * otherwise with an error object.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 关闭webview
 */
public class CloseWebviewHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        boolean available = mUxueManager.getHandlerCallback().closeWebview(message);
        if (available) mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
