/*
 * Answers a page's query about which bridge methods are available: for each name in the request's
 * jsApiList it writes true or false into the OK reply object, depending on whether the manager
 * contains that name.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CheckJsApiHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        JsonArray jsApiList = message.data.getAsJsonArray("jsApiList");
        JsonObject rep = JsonUtils.makeOkJsonObject();
        // The backward walk only changes the order in which properties are inserted, and a
        // repeated name is written again with the same value.
        for (int i = jsApiList.size() - 1; i >= 0; i--) {
            String method = jsApiList.get(i).getAsString();
            if (mUxueManager.contains(method)) rep.addProperty(method, true);
            else rep.addProperty(method, false);
        }
        mUxueManager.response(message, rep);
    }
}
