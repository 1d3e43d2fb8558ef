/*
 * Hands the "periods" JSON array from the message unchanged to the handler callback's
 * periodBatchDownload, and replies with an error object only when that call returns false.
 */
package com.velvano.jssdk.handler.course;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.google.gson.JsonArray;

/**
 * 课间批量下载
 */
public class PeriodBatchDownloadHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        // getAsJsonArray throws if "periods" is not an array.
        JsonArray periods = message.data.get("periods").getAsJsonArray();

        boolean isok = mUxueManager.getHandlerCallback().periodBatchDownload(message, periods);
        if (!isok){
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
