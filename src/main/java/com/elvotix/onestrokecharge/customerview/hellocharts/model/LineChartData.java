package com.elvotix.onestrokecharge.customerview.hellocharts.model;

import java.util.List;

/**
 * hellocharts line data that also takes a list of this package's Line.
 */
public class LineChartData extends lecho.lib.hellocharts.model.LineChartData {

    @SuppressWarnings("unchecked")
    @Override
    public LineChartData setLines(List lines) {
        super.setLines(lines);
        return this;
    }
}
