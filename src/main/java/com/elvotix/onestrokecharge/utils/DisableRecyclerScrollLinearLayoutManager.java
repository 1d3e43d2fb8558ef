package com.elvotix.onestrokecharge.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 不能自身滚动的纵向列表，放在可滚动的页面中使用
 */
public class DisableRecyclerScrollLinearLayoutManager extends LinearLayoutManager {

    public DisableRecyclerScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
