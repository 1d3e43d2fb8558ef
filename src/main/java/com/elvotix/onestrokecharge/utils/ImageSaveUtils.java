package com.elvotix.onestrokecharge.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * 保存图片到相册
 */
public class ImageSaveUtils {

    /**
     * Saves the bitmap like CommandUtils.saveImageToGallery and has the media scanner add it to
     * the gallery. null when saving fails.
     */
    public static File saveImageToGallery(Context context, Bitmap bmp) {
        File file = CommandUtils.saveImageToGallery(bmp);
        if (file != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file;
    }
}
