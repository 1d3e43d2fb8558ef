/*
 * Answers at once with the device's connection state. It builds a NetworkTypeInfo from the
 * manager's context and turns it into a JSON object with the manager's Gson.
 */
package com.velvano.jssdk.handler.network;

import com.velvano.jssdk.common.util.UDKUtils;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.velvano.jssdk.model.NetworkTypeInfo;

public class NetworkTypeHandler extends BaseJsHandler {
    @Override
    public void handle(Message message) {
        NetworkTypeInfo networkTypeInfo = new NetworkTypeInfo();
        networkTypeInfo.setOnLine(UDKUtils.isNetworkAvailable(mUxueManager.getContext()));
        networkTypeInfo.setNetworkType(UDKUtils.network(mUxueManager.getContext()));
        // The reply is sent unconditionally, so this handler has no error path.
        mUxueManager.response(message, mUxueManager.gson().toJsonTree(networkTypeInfo).getAsJsonObject());
    }
}
