package com.velvano.jssdk.jsbridge.handler;

import com.velvano.jssdk.UDKManager;
import com.velvano.jssdk.jsbridge.entity.Message;

/**
 * 按名字注册到 JsBridge 的处理器，需有公开的无参构造（ConfigHandler 反射创建）
 */
public abstract class BaseJsHandler {

    protected UDKManager mUxueManager;

    public void setYdkManager(UDKManager manager) {
        mUxueManager = manager;
    }

    /**
     * 在主线程上处理页面的一次调用，经 mUxueManager.response 回复
     */
    public abstract void handle(Message message);
}
