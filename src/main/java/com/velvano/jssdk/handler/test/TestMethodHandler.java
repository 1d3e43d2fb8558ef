/*
 * Reads the parm1 string from the message data and passes it, with the message, to the host
 * callback's testMethod. An error reply is sent here only when the callback returns false.
 */
package com.velvano.jssdk.handler.test;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

public class TestMethodHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        // If parm1 is missing, this throws before the callback runs.
        String jsonStr = message.data.get("parm1").getAsString();
        boolean flag = mUxueManager.getHandlerCallback().testMethod(message, jsonStr);
        if (!flag) mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
