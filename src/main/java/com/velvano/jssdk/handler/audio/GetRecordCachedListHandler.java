/*
 * Fetches the cached recording list from the host callback and serialises it with the manager's
 * Gson into a "list" array inside an ok object. A null result gets an error object instead.
 */
package com.velvano.jssdk.handler.audio;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class GetRecordCachedListHandler extends BaseJsHandler {

	@Override
	public void handle(Message message) {
		Object info= mUxueManager.getHandlerCallback().getRecordCachedList();
		if(info!=null){
			JsonObject data= JsonUtils.makeOkJsonObject();
			// The callback result must serialise to a JSON array. Anything else makes
			// getAsJsonArray throw IllegalStateException before any reply is sent.
			JsonArray jsonArray = mUxueManager.gson().toJsonTree(info).getAsJsonArray();
			data.add("list", jsonArray);
			mUxueManager.response(message, data);
		}else{
			mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
		}
	}

}
