/*
 * Click listener base that forwards a click to onNoDoubleClick only when more than 600 ms have
 * passed since the last forwarded click on this instance; subclasses override onNoDoubleClick,
 * whose default does nothing.
 */
package com.elvotix.onestrokecharge.utils;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 600;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }
    /**
     *单击事件
     * @param view
     */
    public  void onNoDoubleClick(View view){

    }

}
