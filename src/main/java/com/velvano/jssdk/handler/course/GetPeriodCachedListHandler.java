/*
 * Fetches the cached period list synchronously from the handler callback and answers at once with
 * an ok object carrying it under "list", or with an error object when the callback returns null.
 */
package com.velvano.jssdk.handler.course;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.google.gson.JsonObject;

/**
 * 获取缓存的课间
 * 同步返回数组
 */

public class GetPeriodCachedListHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        Object o = mUxueManager.getHandlerCallback().getPeriodCachedList();
        if (o != null) {
            JsonObject jsonObject = JsonUtils.makeOkJsonObject();
            // The manager's Gson must turn the result into a JSON array; any other shape makes
            // getAsJsonArray throw.
            jsonObject.add("list", this.mUxueManager.gson().toJsonTree(o).getAsJsonArray());
            this.mUxueManager.response(message, jsonObject);
        } else {
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
