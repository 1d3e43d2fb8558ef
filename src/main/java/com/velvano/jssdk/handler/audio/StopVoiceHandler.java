/*
 * Reads "localId" and asks the host callback to stop that voice clip. The reply is an ok object
 * carrying the same localId, or an error object when the callback returns false.
 */
package com.velvano.jssdk.handler.audio;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.google.gson.JsonObject;

public class StopVoiceHandler extends BaseJsHandler {

	@Override
	public void handle(Message message) {
		String localId =  message.data.get("localId").getAsString();
		if(mUxueManager.getHandlerCallback().stopVoice(message,localId)){
			JsonObject data= JsonUtils.makeOkJsonObject();
			data.addProperty("localId", localId);
			mUxueManager.response(message, data);
		}else{
			mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
		}
	}

}
