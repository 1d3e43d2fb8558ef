/*
 * Reads the integers "state" and "mode" and a "pids" array from the message and forwards them to
 * the handler callback's setPeriodDownloadState. It answers a false return here with an error
 * object.
 */
package com.velvano.jssdk.handler.course;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.google.gson.JsonArray;

/**
 * 设置课间的下载状态
 */

public class SetPeriodDownloadStateHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {

        // No range check is made on state or mode here, so any integer goes to the callback.
        int state = message.data.get("state").getAsInt();
        int mode = message.data.get("mode").getAsInt();
        JsonArray pids = message.data.get("pids").getAsJsonArray();

        boolean isok = mUxueManager.getHandlerCallback().setPeriodDownloadState(message, state, mode, pids);
        if (!isok) {
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
