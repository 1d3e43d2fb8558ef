// Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.components;

/**
 * What a chart's legend and description share: whether it is drawn.
 */
public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The chart draws its text in its own colours. */
    public void setTextColor(int color) {
    }
}
