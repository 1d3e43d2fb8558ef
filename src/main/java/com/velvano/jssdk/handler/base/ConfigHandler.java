/*
 * Registers the bridge methods that a page declares in jsApiList, and each name is recorded with
 * the manager. A name that matches a UdkInterface constant gets a new instance of that constant's
 * handler class. Any other name gets the handler returned by a no-argument method of the same name
 * on the target. Each new handler is bound to the manager before it is added, and an OK reply
 * follows the loop even when some names got no handler.
 */
package com.velvano.jssdk.handler.base;

import com.velvano.jssdk.UDKManager;
import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.common.util.ReflectionUtils;
import com.velvano.jssdk.handler.UdkInterface;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.jsbridge.handler.BaseJsHandler;
import com.google.gson.JsonArray;

import java.lang.reflect.Method;

/**
 * 注册页面声明的js接口及其处理器
 */
public class ConfigHandler extends BaseJsHandler {
    private UDKManager mUxueManager;
    /**
     * Object searched for handler-returning methods; when it is null, only UdkInterface names get
     * handlers.
     */
    private Object mTarget;

    public ConfigHandler(UDKManager uxueManager, Object target) {
        mUxueManager = uxueManager;
        mTarget = target;
    }

    @Override
    public void handle(Message message) {
        JsonArray jsApiList = message.data.getAsJsonArray("jsApiList");
        int count = jsApiList.size();
        for (int i = 0; i < count; i++) {
            String method = jsApiList.get(i).getAsString();
            mUxueManager.addConfigMethod(method);
            UdkInterface baseApi = null;
            // valueOf throws for any name that is not a constant, so a null baseApi marks a
            // page-defined method.
            try {
                baseApi = UdkInterface.valueOf(method);
            } catch (IllegalArgumentException ignored) {}
            if (baseApi != null) {
                // Creation failures are swallowed, which leaves the name recorded as a config
                // method but with no handler.
                try {
                    BaseJsHandler handler = (BaseJsHandler) baseApi.getHandler().newInstance();
                    handler.setYdkManager(mUxueManager);
                    mUxueManager.addHandler(method, handler);
                } catch (InstantiationException | IllegalAccessException ignored) {}
            } else if (declaresHandler(method)) {
                BaseJsHandler handler = (BaseJsHandler) ReflectionUtils.tryInvoke(mTarget, method);
                if (handler != null) {
                    handler.setYdkManager(mUxueManager);
                    mUxueManager.addHandler(method, handler);
                }
            }
        }
        mUxueManager.response(message, JsonUtils.makeOkJsonObject());
    }

    /**
     * Walks the target's class and its superclasses, non-public methods included, for a method
     * with this name, no parameters and a return type assignable to BaseJsHandler; for example,
     * foo() returning a BaseJsHandler subclass matches the name foo.
     */
    private boolean declaresHandler(String name) {
        if (mTarget == null || name == null) return false;
        for (Class<?> c = mTarget.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == 0
                        && BaseJsHandler.class.isAssignableFrom(m.getReturnType())) return true;
            }
        }
        return false;
    }
}
