/*
 * Turns the data into a ShareInfo with the manager's Gson and passes it, with the message, to the
 * callback's share. Only a false return gets an error reply here; on true, this handler sends
 * nothing itself.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.velvano.jssdk.model.ShareInfo;
import com.google.gson.reflect.TypeToken;

/**
 * 分享
 */
public class ShareHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        ShareInfo shareInfo = mUxueManager.gson().fromJson(message.data, new TypeToken<ShareInfo>() {}.getType());
        boolean available = mUxueManager.getHandlerCallback().share(message, shareInfo);
        if (!available) mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
