/*
 * Asks the host callback to start recording, without reading the message data. It answers here
 * with an ok or an error reply, depending on the callback's boolean.
 */
package com.velvano.jssdk.handler.record;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

public class StartRecordHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        boolean ok = mUxueManager.getHandlerCallback().startRecord();
        if (ok) mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        else mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
    }
}
