/*
 * Passes the "qqGroup" string with the message to the handler callback's joinQQGroup, and replies
 * with an error object only when that call returns false.
 */
package com.velvano.jssdk.handler.course;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 加入QQ群
 */
public class JoinQQGroupHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        // A missing "qqGroup" key makes get return null, so this throws before the callback runs.
        String qqGroup = message.data.get("qqGroup").getAsString();

        boolean isok = mUxueManager.getHandlerCallback().joinQQGroup(message, qqGroup);

        if (!isok) {
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
