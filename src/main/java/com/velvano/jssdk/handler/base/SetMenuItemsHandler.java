/*
 * Turns a request into menu entries for the host callback. The data carries either a single action
 * string or a list of label/action objects, and the list is used only when action is empty. The
 * callback gets a flag telling which form was sent, plus the entries as string pairs. Its boolean
 * result picks the OK or error reply.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.common.util.UDKUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置功能菜单
 */
public class SetMenuItemsHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        List<String[]> contentList = new ArrayList<>();
        String action = UDKUtils.optString(message.data.get("action"));
        JsonArray arr = message.data.getAsJsonArray("list");
        boolean flag;
        // Example: {list:[{label:"A",action:"b"}]} with no action gives one pair ["A","b"] and
        // flag false.
        if (action.isEmpty() && arr != null && arr.size() > 0) {
            for (int i = 0; i < arr.size(); i++) {
                JsonObject method = arr.get(i).getAsJsonObject();
                String[] item = new String[] {
                        method.get("label").getAsString(),
                        method.get("action").getAsString()
                };
                contentList.add(item);
            }
            flag = false;
        }
        else if (action.isEmpty()) {
            mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
            return;
        }
        else {
            // A single action is sent as the pair [action, ""] with flag true, and any list is
            // ignored.
            String[] item = new String[] {
                    action,
                    ""
            };
            contentList.add(item);
            flag = true;
        }
        if (mUxueManager.getHandlerCallback().setMenuItems(flag, contentList)) mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
