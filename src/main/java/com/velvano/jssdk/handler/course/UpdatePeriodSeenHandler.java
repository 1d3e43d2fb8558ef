/*
 * Records playback progress by passing pid, the int seen and the long time from the message to the
 * handler callback's updatePeriodSeen. It then answers right away with an ok or error object,
 * depending on the result.
 */
package com.velvano.jssdk.handler.course;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 记录课间的播放进度
 */
public class UpdatePeriodSeenHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        String pid = message.data.get("pid").getAsString();
        int seen = message.data.get("seen").getAsInt();
        // time is read as a long, so values beyond int range keep their value.
        long time = message.data.get("time").getAsLong();

        Boolean isok = mUxueManager.getHandlerCallback().updatePeriodSeen(message, pid, seen, time);
        if (isok) {
            this.mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        } else {
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
