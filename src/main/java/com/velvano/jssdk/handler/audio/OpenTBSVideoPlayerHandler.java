/*
 * Passes the whole bridge message to the host callback to open the TBS video player, and replies
 * ok when it returns true or error otherwise.
 */
package com.velvano.jssdk.handler.audio;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

public class OpenTBSVideoPlayerHandler extends BaseJsHandler {

	@Override
	public void handle(Message message) {
		boolean info= mUxueManager.getHandlerCallback().openTBSVideoPlayer(message );
		if(info){
			mUxueManager.response(message, JsonUtils.makeOkJsonObject());
		}else{
			mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
		}
	}

}
