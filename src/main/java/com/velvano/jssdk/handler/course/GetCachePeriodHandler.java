/*
 * Asks the handler callback's getCachePeriod about the "pid" given in the message, and replies
 * here with an error object only when that call returns false.
 */
package com.velvano.jssdk.handler.course;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 获取课间的缓存状态
 */
public class GetCachePeriodHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        // get returns null for a missing key, so this line throws before the callback is reached.
        String pid = message.data.get("pid").getAsString();
        boolean isok = mUxueManager.getHandlerCallback().getCachePeriod(message, pid);

        if (!isok) {
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
