/*
 * Hands the whole message to the handler callback's toOpenWXApp and replies at once with an ok or
 * error object, depending on its boolean result.
 */
package com.velvano.jssdk.handler.elvotix;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 打开微信
 */
public class ToOpenWXAppHandler extends BaseJsHandler {


    @Override
    public void handle(Message message) {
        // No data fields are read here.
        if (mUxueManager.getHandlerCallback().toOpenWXApp(message)) {
            this.mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        } else {
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
