// Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.components;

/**
 * What a chart's legend and description share: whether it is drawn, and its text colour.
 */
public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
