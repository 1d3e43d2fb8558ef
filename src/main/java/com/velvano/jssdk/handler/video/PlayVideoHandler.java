/*
 * Parses a PlayVideoInfo from the message and, when localId is non-empty, replaces it with the
 * value UDKUtils.getLocalIdByPath derives from it. It then asks the host callback to play and
 * replies ok or error.
 */
package com.velvano.jssdk.handler.video;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.common.util.UDKUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.velvano.jssdk.model.PlayVideoInfo;
import com.google.gson.reflect.TypeToken;

public class PlayVideoHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        PlayVideoInfo playVideoInfo = mUxueManager.gson().fromJson(message.data, new TypeToken<PlayVideoInfo>() {
        }.getType());
        // Unlike pausing, an empty localId is answered with an error at once and the callback is
        // never called.
        if (!playVideoInfo.getLocalId().isEmpty()) {
            // The value as sent is kept in originLocalId before localId is overwritten with the
            // derived value.
            playVideoInfo.setOriginLocalId(playVideoInfo.getLocalId());
            playVideoInfo.setLocalId(UDKUtils.getLocalIdByPath(playVideoInfo.getLocalId()));
            boolean ok = mUxueManager.getHandlerCallback().playVideo(message, playVideoInfo);
            if (ok) mUxueManager.response(message, JsonUtils.makeOkJsonObject());
            else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        } else {
            mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
