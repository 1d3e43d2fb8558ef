/*
 * Passes the request to the host callback's getTS; only a false return produces an error reply
 * here, and on success this handler sends nothing itself.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 获取标题栏显示内容
 */
public class GetTSHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        boolean result = mUxueManager.getHandlerCallback().getTS(message);
        if (!result) mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
