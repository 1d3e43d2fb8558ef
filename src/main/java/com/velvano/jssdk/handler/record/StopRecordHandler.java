/*
 * Asks the host callback to stop recording and passes it the message. A true result leaves the
 * reply to the callback; on false this handler sends an error.
 */
package com.velvano.jssdk.handler.record;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

public class StopRecordHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        boolean ok = mUxueManager.getHandlerCallback().stopRecord(message);
        if (!ok) mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
