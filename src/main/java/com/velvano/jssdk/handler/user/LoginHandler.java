/*
 * Hands the login request, message included, to the host callback. A false result gets an error
 * reply here, and true leaves the reply to the callback.
 */
package com.velvano.jssdk.handler.user;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

public class LoginHandler extends BaseJsHandler {

    @Override
    public void handle(Message message) {
        boolean flag = mUxueManager.getHandlerCallback().login(message);
        if (!flag) mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
