/*
 * Asks the host callback to get cookies for the bridge message. An error reply is sent here only
 * when the callback returns false; on true the callback, which holds the message, answers.
 */
package com.velvano.jssdk.handler.network;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

public class GettingCookieHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        boolean flag = mUxueManager.getHandlerCallback().gettingCookie(message);
        if (!flag) mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
