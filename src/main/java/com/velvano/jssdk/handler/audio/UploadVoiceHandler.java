/*
 * Reads the localId, objId and userId strings and hands them, with the message, to the host
 * callback to upload the recording. Only a false result is answered here, with an error object.
 */
package com.velvano.jssdk.handler.audio;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

public class UploadVoiceHandler extends BaseJsHandler {

    @Override
    public void handle(Message message) {
        // All three keys must be present in message.data as strings before the callback is
        // invoked.
        String localId = message.data.get("localId").getAsString();
        String objId = message.data.get("objId").getAsString();
        String userId = message.data.get("userId").getAsString();
        boolean info = mUxueManager.getHandlerCallback().uploadVoice(message, localId, objId, userId);
        // success is reported by the callback itself
        if (!info) {
            mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
