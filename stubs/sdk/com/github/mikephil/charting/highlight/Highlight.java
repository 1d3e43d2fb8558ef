// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.highlight;

/**
 * A highlighted value of a chart; the app only passes it along.
 */
public class Highlight {
}
