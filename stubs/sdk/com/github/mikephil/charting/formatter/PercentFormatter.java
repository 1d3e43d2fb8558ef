// Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

/**
 * Writes a value that already is a percentage with one decimal and a percent sign: 12.345 gives
 * "12.3 %".
 */
public class PercentFormatter {
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%.1f %%", value);
    }
}
