/*
 * Reads an image path and progress-tip flag from a bridge message, hands them to the host
 * callback's uploadImage, and replies with an error when it returns false.
 */
package com.velvano.jssdk.handler.image;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 图片上传
 */
public class UploadImageHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {


        String localPath = message.data.get("localId").getAsString();
        int isShowProgressTips = message.data.get("isShowProgressTips").getAsInt();

        int fileIndex = localPath.indexOf("file://");
        if (fileIndex >= 0) {
            localPath = localPath.substring(fileIndex);
        }

        boolean isok = mUxueManager.getHandlerCallback().uploadImage(message, localPath, isShowProgressTips);

        // Only failure gets a response here.
        if (!isok) {
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
