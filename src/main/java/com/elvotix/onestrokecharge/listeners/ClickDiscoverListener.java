/*
 * Listener with one no-argument method that implementers run for the finish button.
 */
package com.elvotix.onestrokecharge.listeners;

public interface ClickDiscoverListener {



    /**
     *  点击完成按钮
     */
    public void clickDiscoverListener();
}
