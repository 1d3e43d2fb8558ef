/*
 * Listener told the new integer index when the shown fragment changes.
 */
package com.elvotix.onestrokecharge.listeners;

public interface IndexChangeListener {
        /**
         *  Fragment点击事件的时候切换
         */
    public void OnIndexChange(int index);
}
