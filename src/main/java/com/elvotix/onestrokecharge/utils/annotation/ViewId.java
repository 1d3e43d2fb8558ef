/*
 * Field annotation kept at run time so reflection can read it, holding one int ID that defaults to
 * -1.
 */
package com.elvotix.onestrokecharge.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这是个注解类,value为ID编号
 */

@Target(ElementType.FIELD)// 用于描述域
@Retention(RetentionPolicy.RUNTIME)// 运行时有效
public @interface ViewId
{
    int value() default -1;
}
