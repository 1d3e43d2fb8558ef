/*
 * Reports the screen orientation: it reads the orientation from the manager's context through
 * UDKUtils, wraps it in an OrientationStatusInfo and replies with that object serialized by the
 * manager's Gson; no error reply exists.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.common.util.UDKUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.velvano.jssdk.model.OrientationStatusInfo;

/**
 * 返回屏幕方向信息
 */
public class OrientationStatusHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        OrientationStatusInfo statusInfo = new OrientationStatusInfo();
        statusInfo.setOrientation(UDKUtils.orientation(mUxueManager.getContext()));
        mUxueManager.response(message, mUxueManager.gson().toJsonTree(statusInfo).getAsJsonObject());
    }
}
