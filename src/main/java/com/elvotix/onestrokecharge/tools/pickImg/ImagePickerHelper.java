package com.elvotix.onestrokecharge.tools.pickImg;

import android.app.Activity;
import android.content.Intent;

import com.elvotix.onestrokecharge.customerview.pickphotoview.PickPhotoActivity;

/**
 * Opens the photo picker for bill images. Its result comes back in the lzy image picker's shape:
 * result code ImagePicker.RESULT_CODE_ITEMS with an ArrayList of ImageItem under
 * ImagePicker.EXTRA_RESULT_ITEMS.
 */
public class ImagePickerHelper {

    /**
     * Lets the user choose up to selectLimit images; the result arrives under requestCode. The
     * picker lists the gallery only, so showCamera adds no camera cell.
     */
    public static void selectMultiPhoto(Activity activity, int requestCode, int selectLimit, boolean showCamera) {
        Intent intent = new Intent(activity, PickPhotoActivity.class);
        intent.putExtra(PickPhotoActivity.PICK_SIZE, selectLimit);
        intent.putExtra(PickPhotoActivity.LZY_RESULT, true);
        activity.startActivityForResult(intent, requestCode);
    }
}
