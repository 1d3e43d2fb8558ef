/*
 * Reads the boolean able from the request and passes it to the host callback's setReachBottom,
 * replying OK when the callback returns true and error when it returns false.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 设置是否可以滚动加载
 */
public class SetReachBottomHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        boolean able = message.data.get("able").getAsBoolean();
        if (mUxueManager.getHandlerCallback().setReachBottom(able)){
            mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        }
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
