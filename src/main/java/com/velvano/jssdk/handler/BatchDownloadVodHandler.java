/*
 * Asks the host callback to batch-download videos on demand. It replies to the JS call with an ok
 * object when the callback returns true, or an error object otherwise.
 */
package com.velvano.jssdk.handler;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

public class BatchDownloadVodHandler extends BaseJsHandler{
    @Override
    public void handle(Message message) {
        if(mUxueManager.getHandlerCallback().batchDownLoadVod()){
            mUxueManager.response(message, JsonUtils.makeOkJsonObject());
        }else{
            mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
