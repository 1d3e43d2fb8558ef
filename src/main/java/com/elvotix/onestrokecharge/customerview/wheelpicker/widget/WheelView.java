package com.elvotix.onestrokecharge.customerview.wheelpicker.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.elvotix.onestrokecharge.customerview.loopview.LoopView;
import com.elvotix.onestrokecharge.customerview.wheelview.common.WheelData;

/**
 * Wheel picker over numbers or WheelData (shown by name), with settable text size, colours and
 * row spacing. The selection is read with getSelectedIndex when the dialog is confirmed.
 */
public class WheelView extends LoopView {

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size in sp.
     */
    public void setTextSize(int size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /**
     * true: the list stops at its first and last rows instead of wrapping round.
     */
    public void setCycleDisable(boolean disable) {
        loop = !disable;
        invalidate();
    }

    /**
     * Row height as a multiple of the text size.
     */
    public void setLineSpaceMultiplier(float multiplier) {
        lineSpace = multiplier;
        requestLayout();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        setCurrentPosition(index);
    }

    public int getSelectedIndex() {
        return selected;
    }

    @Override
    protected String label(Object item) {
        return item instanceof WheelData ? ((WheelData) item).getName() : super.label(item);
    }
}
