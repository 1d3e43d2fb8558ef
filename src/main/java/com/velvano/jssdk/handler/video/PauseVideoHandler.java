/*
 * Parses a PlayVideoInfo from the message data and asks the host callback to pause, replying ok or
 * error from its boolean. A non-empty localId is first replaced by the value
 * UDKUtils.getLocalIdByPath derives from it.
 */
package com.velvano.jssdk.handler.video;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.common.util.UDKUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.velvano.jssdk.model.PlayVideoInfo;
import com.google.gson.reflect.TypeToken;

public class PauseVideoHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        PlayVideoInfo playVideoInfo = mUxueManager.gson().fromJson(message.data, new TypeToken<PlayVideoInfo>() {
        }.getType());
        // An empty localId skips the rewrite and still reaches the callback, so a pause can go
        // ahead without a source id.
        if (!playVideoInfo.getLocalId().isEmpty()) {
            // The value as sent is stored in originLocalId before it is overwritten, so the
            // callback receives both the sent value and the derived one.
            playVideoInfo.setOriginLocalId(playVideoInfo.getLocalId());
            playVideoInfo.setLocalId(UDKUtils.getLocalIdByPath(playVideoInfo.getLocalId()));
        }
        boolean ok = mUxueManager.getHandlerCallback().pauseVideo(message, playVideoInfo);
        if (ok) mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
