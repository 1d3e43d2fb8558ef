// Stand-in for Luban (top.zibin.luban), the image compressor, not served here.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a smaller JPEG copy of an image: the picture is scaled down by powers of two until its
 * longer side is at most 1280 px, and saved at quality 60 under a new name in the target folder
 * (by default "luban_disk_cache" in the external cache, or the internal one without it).
 */
public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String targetDir;

        Builder(Context context) {
            this.context = context;
        }

        /** The image is named again in get(), which is what gets compressed. */
        public Builder load(String path) {
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /**
         * Compresses the image at path and returns the new file. An unreadable image throws.
         */
        public File get(String path) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int side = Math.max(options.outWidth, options.outHeight);
            if (side <= 0) throw new IOException("not an image: " + path);
            // 4000 px gives a sample size of 4, so 1000 px.
            options.inSampleSize = 1;
            while (side / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) throw new IOException("not an image: " + path);
            File cache = context.getExternalCacheDir();
            if (cache == null) cache = context.getCacheDir();
            File dir = targetDir != null ? new File(targetDir) : new File(cache, "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            String name = System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg";
            File file = new File(dir, name);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                bitmap.recycle();
            }
            return file;
        }
    }
}
