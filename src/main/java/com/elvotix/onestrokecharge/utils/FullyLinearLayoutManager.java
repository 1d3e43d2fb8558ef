package com.elvotix.onestrokecharge.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 按全部条目测量高度的纵向列表，wrap_content 时可放进 ScrollView
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // Measures every item, so a wrap_content list takes its full height.
        setAutoMeasureEnabled(true);
    }
}
