// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.components;

/**
 * The chart's legend. The app places it and then disables it, so the placement is not kept.
 */
public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { RIGHT }

    public enum LegendOrientation { VERTICAL }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    public void setOrientation(LegendOrientation value) {
    }

    public void setDrawInside(boolean value) {
    }
}
