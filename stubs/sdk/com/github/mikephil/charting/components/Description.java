// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.components;

/**
 * The chart's description text; the app only switches it off.
 */
public class Description extends ComponentBase {
}
