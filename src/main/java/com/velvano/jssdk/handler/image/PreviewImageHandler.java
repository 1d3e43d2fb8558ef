/*
 * Binds the whole message data to an ImageInfo with the manager's Gson and hands it to the handler
 * callback's previewImage. It then answers at once with an ok or error object, depending on the
 * boolean result.
 */
package com.velvano.jssdk.handler.image;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.velvano.jssdk.model.ImageInfo;
import com.google.gson.reflect.TypeToken;

/**
 * 图片预览
 */
public class PreviewImageHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        ImageInfo data = mUxueManager.gson().fromJson(message.data, new TypeToken<ImageInfo>() {
        }.getType());

        // The callback receives only the ImageInfo, not the message.
        boolean isok = mUxueManager.getHandlerCallback().previewImage(data);
        if (isok) {
            this.mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        } else {
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
