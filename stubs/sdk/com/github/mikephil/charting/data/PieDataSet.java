// Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie and their colours. Colours are reused by index modulo their count. The
 * highlight switch, slice spacing, selection shift, value-line and position settings are drawing
 * hints this stand-in does not keep.
 */
public class PieDataSet {
    public enum ValuePosition { OUTSIDE_SLICE }

    private final List<PieEntry> values;
    private List<Integer> colors = new ArrayList<>();
    private int valueTextColor = 0xFF000000;

    public PieDataSet(List<PieEntry> values, String label) {
        // The label only names the set in the legend, which the app disables.
        this.values = values;
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
    }

    public void setValueLinePart1Length(float length) {
    }

    public void setValueLinePart2Length(float length) {
    }

    public void setValueLineColor(int color) {
    }

    public void setXValuePosition(ValuePosition position) {
    }

    public void setYValuePosition(ValuePosition position) {
    }
}
