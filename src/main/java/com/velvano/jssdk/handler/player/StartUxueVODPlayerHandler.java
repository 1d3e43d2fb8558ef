/*
 * Takes the cid and pid strings from the message data and asks the host callback to start its VOD
 * player with them. The returned boolean picks an ok or an error reply.
 */
package com.velvano.jssdk.handler.player;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

public class StartUxueVODPlayerHandler extends BaseJsHandler {

    @Override
    public void handle(Message message) {
        // Both keys must be present; if either is missing, this throws before the callback runs.
        String cid = message.data.get("cid").getAsString();
        String pid = message.data.get("pid").getAsString();
        boolean ok = mUxueManager.getHandlerCallback().startUxueVODPlayer(cid, pid);
        if (ok) mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
