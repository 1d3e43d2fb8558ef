/*
 * Reports login state to the page. A non-null user object from the host callback counts as logged
 * in, and either outcome gets an ok object with an isLogin flag.
 */
package com.velvano.jssdk.handler.user;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.google.gson.JsonObject;

public class CheckLoginHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        Object userInfo = mUxueManager.getHandlerCallback().getUserInfo();
        if (userInfo != null) {
            JsonObject jsonObject = JsonUtils.makeOkJsonObject();
            jsonObject.addProperty("isLogin", true);
            // The user info goes in as a JSON string, not a nested object. The user object must
            // serialize to a JSON object, or getAsJsonObject throws.
            jsonObject.addProperty("userInfo", mUxueManager.gson().toJsonTree(userInfo).getAsJsonObject().toString());
            mUxueManager.response(message, jsonObject);
        } else {
            // Being logged out is not an error. It is an ok reply with isLogin set to false.
            JsonObject jsonObject = JsonUtils.makeOkJsonObject();
            jsonObject.addProperty("isLogin", false);
            mUxueManager.response(message, jsonObject);
        }
    }
}
