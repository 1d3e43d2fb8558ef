/*
 * Plays the voice clip named by "localId", optionally from a "currentTime" position. An empty id
 * is rejected with EMPTY_MEDIA_FILE before the host callback is reached. On success the reply
 * echoes localId in an ok object; if the callback fails, the reply is a generic error object.
 */
package com.velvano.jssdk.handler.audio;

import com.velvano.jssdk.common.consts.StatusCode;
import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PlayVoiceHandler extends BaseJsHandler {

	@Override
	public void handle(Message message) {
		String localId =  message.data.get("localId").getAsString();
		if (localId.isEmpty()) {
			mUxueManager.response(message, JsonUtils.makeErrorJsonObject(StatusCode.EMPTY_MEDIA_FILE, "localId is empty"));
		} else {
			JsonElement currentTimeElement = message.data.get("currentTime");
			// A missing currentTime means play from 0. For example, {"localId":"a1"} passes 0,
			// while {"localId":"a1","currentTime":12.5} passes 12.5f.
			float currentTime = 0;
			if (currentTimeElement != null){
				currentTime = message.data.get("currentTime").getAsFloat();
			}
			if(!localId.isEmpty() && mUxueManager.getHandlerCallback().playVoice(message,localId,currentTime)){
				JsonObject data= JsonUtils.makeOkJsonObject();
				data.addProperty("localId", localId);
				mUxueManager.response(message, data);
			}else{
				mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
			}
		}
	}

}
