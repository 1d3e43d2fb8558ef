package com.elvotix.onestrokecharge.customerview.loopview;

/**
 * Told the index of the row a LoopView settles on after the user scrolls it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
