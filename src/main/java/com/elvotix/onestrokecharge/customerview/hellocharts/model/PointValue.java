package com.elvotix.onestrokecharge.customerview.hellocharts.model;

/**
 * A hellocharts point that may stand for "no value": such a point keeps its place on the line
 * but is not reported when touched.
 */
public class PointValue extends lecho.lib.hellocharts.model.PointValue {

    private boolean hasValue = true;

    public PointValue(float x, float y) {
        super(x, y);
    }

    public boolean hasValue() {
        return hasValue;
    }

    public void setHasValue(boolean hasValue) {
        this.hasValue = hasValue;
    }
}
