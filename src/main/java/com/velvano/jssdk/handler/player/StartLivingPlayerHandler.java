/*
 * Reads a lessonId from the bridge message and asks the host callback to start the live player.
 * The callback's boolean picks an ok or an error reply.
 */
package com.velvano.jssdk.handler.player;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

public class StartLivingPlayerHandler extends BaseJsHandler {

    @Override
    public void handle(Message message) {
        // If the data has no lessonId, get returns null and getAsString throws before any reply is
        // sent.
        String lessonId = message.data.get("lessonId").getAsString();
        boolean ok = mUxueManager.getHandlerCallback().startLivingPlayer(lessonId);
        if (ok) mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
