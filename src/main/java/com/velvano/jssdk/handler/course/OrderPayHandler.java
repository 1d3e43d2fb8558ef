/*
 * Pays a course order by handing "payType" and "orderId" from the message to the handler
 * callback's orderPay, and answers a false return here with an error object.
 */
package com.velvano.jssdk.handler.course;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 课程订单支付
 */
public class OrderPayHandler extends BaseJsHandler {

    @Override
    public void handle(Message message) {

        // Both keys are read before the callback is called, so if either is missing nothing
        // reaches it.
        String payType = message.data.get("payType").getAsString();
        String orderId = message.data.get("orderId").getAsString();

        boolean isok = mUxueManager.getHandlerCallback().orderPay(message,payType , orderId);
        if (!isok) {
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
