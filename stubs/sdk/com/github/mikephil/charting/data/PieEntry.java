// Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.data;

/**
 * One slice: its value and the label drawn beside it (may be empty).
 */
public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
