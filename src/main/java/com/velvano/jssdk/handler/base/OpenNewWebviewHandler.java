/*
 * Turns the request data into a CreateNewWebviewInfo with the manager's Gson and hands both the
 * message and the info to the host callback, replying OK or error according to its boolean result.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.velvano.jssdk.model.CreateNewWebviewInfo;
import com.google.gson.reflect.TypeToken;

/**
 * 打开一个新的webview(回调处理失败时返回error)
 */
public class OpenNewWebviewHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        // The anonymous TypeToken only supplies the target type, and fields absent from the data
        // keep their defaults.
        CreateNewWebviewInfo info = mUxueManager.gson().fromJson(message.data, new TypeToken<CreateNewWebviewInfo>() {}.getType());
        boolean available = mUxueManager.getHandlerCallback().openNewWebview(message, info);
        if (available) mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
