/*
 * Parses the bridge message's data into an AjaxInfo and passes it, with the message, to the host
 * callback's handleAjaxRequest. This handler sends a reply only when the callback returns false,
 * and that reply is an error.
 */
package com.velvano.jssdk.handler.network;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.velvano.jssdk.model.AjaxInfo;
import com.google.gson.reflect.TypeToken;

public class AjaxHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        AjaxInfo ajaxInfo = mUxueManager.gson().fromJson(message.data, new TypeToken<AjaxInfo>() {
        }.getType());
        boolean flag = mUxueManager.getHandlerCallback().handleAjaxRequest(message, ajaxInfo);
        // On a true return no reply is sent here, so the reply is left to the callback, which was
        // given the message.
        if (!flag) mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
