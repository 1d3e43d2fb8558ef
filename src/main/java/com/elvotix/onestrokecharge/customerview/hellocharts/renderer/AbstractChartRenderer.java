package com.elvotix.onestrokecharge.customerview.hellocharts.renderer;

import com.elvotix.onestrokecharge.customerview.hellocharts.model.PointValue;

/**
 * Holds the chart touch callback; the drawing itself is hellocharts' own renderer.
 */
public class AbstractChartRenderer {

    /**
     * Told of each touch on the chart: point is the touch position in the view, pointValue the
     * touched point, or null when the touch is on no point with a value.
     */
    public interface TouchListener {
        void onTouche(float[] point, PointValue pointValue);
    }
}
