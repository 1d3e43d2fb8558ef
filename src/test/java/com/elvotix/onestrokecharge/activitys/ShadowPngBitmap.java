package com.elvotix.onestrokecharge.activitys;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

import java.io.OutputStream;

/**
 * Stands in for Android's PNG encoding in Bitmap.compress: PNG is lossless and always compressed
 * there, whatever the quality; Robolectric's legacy graphics write quality 100 uncompressed.
 */
@Implements(Bitmap.class)
public class ShadowPngBitmap extends ShadowLegacyBitmap {

    @Implementation
    protected boolean compress(Bitmap.CompressFormat format, int quality, OutputStream stream) {
        return super.compress(format, format == Bitmap.CompressFormat.PNG ? 0 : quality, stream);
    }
}
