/*
 * Receives clicks on a title bar's back button and its right-side operate button.
 */
package com.elvotix.onestrokecharge.listeners;

public interface OnTitleClickListener{
    /**
     * 返回按钮 监听事件，点击返回按钮时，触发的事件
     */
    public void onTitleBackClick();
    /**
     *  顶部右边按钮被点击时，触发的事件。
     */
    public void onTitleOperateClick();
}
