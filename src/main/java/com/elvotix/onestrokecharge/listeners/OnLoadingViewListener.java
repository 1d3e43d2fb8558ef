/*
 * Contract for showing a loading dialog, with or without a message, and dismissing it.
 */
package com.elvotix.onestrokecharge.listeners;

public interface OnLoadingViewListener {
    /**
     * 显示加载框
     */
    public void onShowLoadingDialog();
    /**
     * 显示加载框2
     */
    public void onShowLoadingDialog(String message);
    /**
     * 关闭加载框
     */
    public void onDismissLoadingDialog();
}
