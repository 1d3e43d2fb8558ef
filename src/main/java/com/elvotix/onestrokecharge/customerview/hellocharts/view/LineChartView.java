package com.elvotix.onestrokecharge.customerview.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elvotix.onestrokecharge.customerview.hellocharts.model.PointValue;
import com.elvotix.onestrokecharge.customerview.hellocharts.renderer.AbstractChartRenderer;

import lecho.lib.hellocharts.model.SelectedValue;

/**
 * hellocharts' line chart that tells a TouchListener where each touch went down and which point
 * it hit.
 */
public class LineChartView extends lecho.lib.hellocharts.view.LineChartView {

    private AbstractChartRenderer.TouchListener touchListener;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChartTouchListener(AbstractChartRenderer.TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // hellocharts selects the point under the finger while handling the down event.
        boolean handled = super.onTouchEvent(event);
        if (touchListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            PointValue value = null;
            SelectedValue selected = getSelectedValue();
            if (selected.isSet()) {
                value = (PointValue) getLineChartData().getLines().get(selected.getFirstIndex())
                        .getValues().get(selected.getSecondIndex());
                if (!value.hasValue()) {
                    value = null;
                }
            }
            touchListener.onTouche(new float[]{event.getX(), event.getY()}, value);
        }
        return handled;
    }
}
