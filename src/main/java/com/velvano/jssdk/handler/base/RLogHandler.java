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
        // data may be a plain string value or a JSON object; an object is passed on as JSON text.
        String jsonLog = message.data.isJsonPrimitive() ? message.data.getAsString() : message.data.toString();
        if (mUxueManager.getHandlerCallback().rLog(jsonLog)) mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
