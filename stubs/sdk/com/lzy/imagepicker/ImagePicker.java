// Stand-in for the lzy image picker (com.lzy.imagepicker), not served here: its result keys.
package com.lzy.imagepicker;

/**
 * The result a picker screen hands back: this result code, with the picked images as an
 * ArrayList of ImageItem under EXTRA_RESULT_ITEMS.
 */
public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
}
