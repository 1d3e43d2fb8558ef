package com.elvotix.onestrokecharge.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 不能自身滚动的网格（如成员头像），放在可滚动的页面中使用
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
