/*
 * Replies with the host callback's user object, serialized as the whole JSON payload, or with an
 * error object when the callback returns null.
 */
package com.velvano.jssdk.handler.user;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

public class UserInfoHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        Object userInfo = mUxueManager.getHandlerCallback().getUserInfo();
        if (userInfo != null) {
            // The user fields form the payload itself, unlike the login check, which wraps them in
            // a string property.
            mUxueManager.response(message, mUxueManager.gson().toJsonTree(userInfo).getAsJsonObject());
        } else {
            mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
