package com.elvotix.onestrokecharge.customerview.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A hellocharts line built from points of this package. The setters the chart chains return
 * this type.
 */
public class Line extends lecho.lib.hellocharts.model.Line {

    public Line(List<? extends lecho.lib.hellocharts.model.PointValue> values) {
        super(new ArrayList<lecho.lib.hellocharts.model.PointValue>(values));
    }

    @Override
    public Line setColor(int color) {
        super.setColor(color);
        return this;
    }

    @Override
    public Line setStrokeWidth(int strokeWidth) {
        super.setStrokeWidth(strokeWidth);
        return this;
    }
}
