package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 类似于console.log
 */
public class RLogHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        // data is read as one string value; a JSON object here makes getAsString throw.
        String jsonLog = message.data.getAsString();
        if (mUxueManager.getHandlerCallback().rLog(jsonLog)) mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
