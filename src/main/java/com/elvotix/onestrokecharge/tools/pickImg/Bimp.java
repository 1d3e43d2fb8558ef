package com.elvotix.onestrokecharge.tools.pickImg;

import java.util.ArrayList;

/**
 * The images picked for the bill being written, shared by the screens that add, show and save
 * them.
 */
public class Bimp {
    public static ArrayList<MyImageItem> tempSelectBitmap = new ArrayList<>();
}
