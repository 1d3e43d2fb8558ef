package com.velvano.jssdk.common.util;

import java.lang.reflect.Method;

/**
 * Calls a method by name on a target, looking through the class chain so private and inherited
 * methods count.
 */
public class ReflectionUtils {

    /**
     * Invokes the no-argument method of that name and returns its result, or null when there is
     * no such method or the call fails.
     */
    public static Object tryInvoke(Object target, String methodName) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException e) {
                // keep looking in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
