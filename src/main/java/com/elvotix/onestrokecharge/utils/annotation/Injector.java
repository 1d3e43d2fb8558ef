package com.elvotix.onestrokecharge.utils.annotation;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 按 @ViewId 注解绑定控件
 */
public class Injector {

    /**
     * Sets each @ViewId field of target, private ones and those declared in its own superclasses
     * included, to the view with that id under source: a View, or an Activity's content.
     */
    public static void inject(Object target, Object source) {
        for (Class<?> c = target.getClass(); c != Object.class && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewId viewId = field.getAnnotation(ViewId.class);
                if (viewId == null) {
                    continue;
                }
                View view = source instanceof View ? ((View) source).findViewById(viewId.value())
                        : ((Activity) source).findViewById(viewId.value());
                field.setAccessible(true);
                try {
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
