package com.elvotix.onestrokecharge.customerview.pickphotoview.model;

import java.util.List;

/**
 * Holds the paths already chosen, which the picker shows as selected when it opens. A caller
 * sets them when it starts the picker and clears them (null) when they are used up.
 */
public class PickHolder {
    private static PickHolder pickHolder;
    private static List<String> stringPaths;

    public static PickHolder getInstance() {
        if (pickHolder == null) {
            pickHolder = new PickHolder();
        }
        return pickHolder;
    }

    public static void setStringPaths(List<String> paths) {
        stringPaths = paths;
    }

    public static List<String> getStringPaths() {
        return stringPaths;
    }
}
