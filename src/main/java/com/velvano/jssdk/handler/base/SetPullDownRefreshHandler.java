/*
 * Reads the boolean able and passes it to the host callback's setPullDownRefresh, replying OK when
 * the callback returns true and error when it returns false.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 设置是否可以下拉刷新
 */
public class SetPullDownRefreshHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        boolean able = message.data.get("able").getAsBoolean();
        if (mUxueManager.getHandlerCallback().setPullDownRefresh(able)) mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
