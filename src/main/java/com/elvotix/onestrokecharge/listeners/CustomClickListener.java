/*
 * Forwards each View click to a VelvaNoViewClickCallback with the parameter fixed at construction,
 * after an optional PreAction hook.
 */
package com.elvotix.onestrokecharge.listeners;

import android.view.View;

/**
 * 实现自定义的点击事件
 * 可以自定义实现，点击按钮后的按钮状态（如禁用或者loading）
 * 也可以点击的统一回调以及多个View的点击事件统一回调，只需要一个标志区分点击事件
 */
public class CustomClickListener<T>  implements View.OnClickListener {

    private T parm;

    private VelvaNoViewClickCallback callback;

    private PreAction preAction;

    public CustomClickListener(T param, VelvaNoViewClickCallback method) {
        super();
        this.parm = param;
        this.callback = method;
    }

    public CustomClickListener(T param, PreAction _preAction, VelvaNoViewClickCallback method) {
        super();
        this.parm = param;
        this.preAction = _preAction;
        this.callback = method;
    }


    @Override
    public void onClick(View v) {
        // preAction is null after the two-argument constructor, so only the callback runs;
        // otherwise onClickStart always runs before the callback.
        if(preAction!=null)
            preAction.onClickStart();
        //单击后回调
        callback.onClickResponse(v,parm);
    }

    /**
     * 额外的操作标志
     */
    public interface PreAction{
        void onClickStart();
    }
}
