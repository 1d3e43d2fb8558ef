/*
 * Parses the message data into an AjaxInfo and hands it to the host callback's handleUAjaxRequest
 * instead of handleAjaxRequest. The only reply sent here is an error, when the callback returns
 * false.
 */
package com.velvano.jssdk.handler.network;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.velvano.jssdk.model.AjaxInfo;
import com.google.gson.reflect.TypeToken;

public class UAjaxHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        AjaxInfo ajaxInfo = mUxueManager.gson().fromJson(message.data, new TypeToken<AjaxInfo>() {
        }.getType());
        boolean flag = mUxueManager.getHandlerCallback().handleUAjaxRequest(message, ajaxInfo);
        // On true the callback, which was given the message, is left to send the reply.
        if (!flag) mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
