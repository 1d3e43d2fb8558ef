/*
 * Reads the "localId" string from the call and asks the host callback to pause that voice clip. On
 * success it echoes localId back inside an ok object; a false result gets a plain error object.
 */
package com.velvano.jssdk.handler.audio;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.google.gson.JsonObject;

public class PauseVoiceHandler extends BaseJsHandler{

    @Override
    public void handle(Message message) {
        String localId =  message.data.get("localId").getAsString();
        if(mUxueManager.getHandlerCallback().pauseVoice(message,localId)){
            JsonObject data= JsonUtils.makeOkJsonObject();
            data.addProperty("localId", localId);
            mUxueManager.response(message, data);
        }else{
            mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
