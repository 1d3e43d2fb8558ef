/*
 * Reads the "serverId" string and the integer "isShowProgressTips" from the message and passes
 * both to the handler callback's downloadImage. It replies with an error object only when that
 * call returns false.
 */
package com.velvano.jssdk.handler.image;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 图片下载
 */
public class DownloadImageHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {

        String serverId = message.data.get("serverId").getAsString();
        // The flag is passed on as an int and is not turned into a boolean.
        int isShowProgressTips = message.data.get("isShowProgressTips").getAsInt();

        boolean isok = mUxueManager.getHandlerCallback().downloadImage(message, serverId, isShowProgressTips);

        if (!isok) {
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
