/*
 * Generic click callback receiving the clicked View and a typed value.
 */
package com.elvotix.onestrokecharge.listeners;

import android.view.View;

/**
 * 可以把点击事件的回调统一
 * 可以参考CustomClickListener类的用法
*/
public interface VelvaNoViewClickCallback<T>  {

    void onClickResponse(View view,T t);

}
