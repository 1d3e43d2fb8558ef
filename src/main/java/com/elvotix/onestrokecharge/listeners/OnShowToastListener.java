/*
 * Shows a toast from either a string resource id or a plain string.
 */
package com.elvotix.onestrokecharge.listeners;

public interface OnShowToastListener {
    /**
     *  通过资源id显示提示弹窗
     */
    public void showToast(int resId);
    /**
     * 通过String显示提示弹窗
     */
    public void showToast(String msg);
}
