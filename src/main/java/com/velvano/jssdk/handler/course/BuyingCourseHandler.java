/*
 * Forwards a course purchase request to the handler callback's buyingCourse with the message and
 * its courseId, and replies with an error object only when that call returns false.
 */
package com.velvano.jssdk.handler.course;

import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;

/**
 * 购买课程
 */

public class BuyingCourseHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        String courseId = message.data.get("courseId").getAsString();
        boolean isok = mUxueManager.getHandlerCallback().buyingCourse(message, courseId);
        // On true this handler sends nothing of its own.
        if (!isok){
            this.mUxueManager.response(message, JsonUtils.makeErrorJsonObject());
        }
    }
}
