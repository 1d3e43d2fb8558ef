/*
 * Replies with the host app's client info from the callback, serialized by the manager's Gson into
 * a JSON object; a null result from the callback becomes an error reply instead.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.velvano.jssdk.model.ProductInfo;

/**
 * 获取客户端信息(宿主app)
 */
public class ProductInfoHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        ProductInfo info = mUxueManager.getHandlerCallback().getClientInfo();
        if (info != null) {
            mUxueManager.response(message, mUxueManager.gson().toJsonTree(info).getAsJsonObject());
        }
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
