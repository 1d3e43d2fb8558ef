/*
 * Single-method listener called with no arguments once login has succeeded.
 */
package com.elvotix.onestrokecharge.listeners;

public interface LoginResultListener {
    /**
     * 登录成功
     */
    void onSuccess();
}
