/*
 * Reads the "pids" array and the integer "force" from the message and passes them to the handler
 * callback's periodBatchDelete. It replies with an error object only if that call returns false.
 */
package com.velvano.jssdk.handler.course;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.google.gson.JsonArray;

/**
 * 课间批量删除
 */

public class PeriodBatchDeleteHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        // The local named vodUrls holds the "pids" array as it is, and its elements are not
        // checked here.
        JsonArray vodUrls = message.data.get("pids").getAsJsonArray();
        int force = message.data.get("force").getAsInt();
        boolean isok = mUxueManager.getHandlerCallback().periodBatchDelete(message, vodUrls, force);
        if (!isok){
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
