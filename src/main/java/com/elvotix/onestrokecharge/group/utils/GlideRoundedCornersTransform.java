/*
 * Rounds chosen corners of an image for Glide. The source bitmap is painted through a shader onto
 * a same-sized ARGB_8888 bitmap, inside a rounded-rectangle path. The CornerType picked at
 * construction decides which of the four corners get the radius, through an eight-value radii
 * array built in drawRoundRect. equals, hashCode and updateDiskCacheKey all derive from the pixel
 * radius and the corner type's ordinal, so Glide's memory and disk caches treat two transforms
 * with the same values as the same.
 */
package com.elvotix.onestrokecharge.group.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.utils.Tools;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 圆角 Transform 这里增加了任意边角处理
 */
public class GlideRoundedCornersTransform extends BitmapTransformation {
    /**
     * ID feeds both hashCode and the disk cache key; changing it makes previously cached
     * transformed images unreachable by key.
     */
    private static final String ID = "com.elvotix.onestrokechargeGlideRoundedCornersTransform.1";
    /**
     * CHARSET comes from Glide's Key interface, which this class inherits through
     * BitmapTransformation.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private static final int VERSION = 1;

    private float mRadius;
    private CornerType mCornerType;

    public GlideRoundedCornersTransform(float radius, CornerType cornerType) {
        // The radius is given in dp and turned into pixels once here, so equality and cache keys
        // compare pixel values and depend on the screen density at construction time.
        mRadius = Tools.dip2px(App.getContext(), radius);
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        int width = source.getWidth();
        int height = source.getHeight();
        // A pooled bitmap of the same size is reused when one is available; otherwise a new one is
        // created.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // Since result and source share dimensions, the shader places each source pixel at the
        // same position; CLAMP only affects the edges, and anti-aliasing smooths the curved
        // corners.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        Path path = new Path();
        drawRoundRect(canvas, paint, path, width, height);
        return result;
    }

    /**
     * Path.addRoundRect reads the eight values as x/y radius pairs for top-left, top-right,
     * bottom-right and bottom-left in that order. For example BOTTOM_LEFT puts mRadius at indices
     * 6 and 7 and zero elsewhere, and a pair of zeros leaves that corner square.
     */
    private void drawRoundRect(Canvas canvas, Paint paint, Path path, int width, int height) {
        switch (mCornerType) {
            case ALL:
                float[] radiusAll = new float[]{
                        mRadius, mRadius,
                        mRadius, mRadius,
                        mRadius, mRadius,
                        mRadius, mRadius};
                drawPath(radiusAll, canvas, paint, path, width, height);
                break;
            case TOP_LEFT:
                float[] radiusTopLeft = new float[]{
                        mRadius, mRadius,
                        0, 0,
                        0, 0,
                        0, 0};
                drawPath(radiusTopLeft, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT:
                float[] radiusTopRight = new float[]{
                        0, 0,
                        mRadius, mRadius,
                        0, 0,
                        0, 0};
                drawPath(radiusTopRight, canvas, paint, path, width, height);
                break;
            case BOTTOM_LEFT:
                float[] radiusBottomLeft = new float[]{
                        0, 0,
                        0, 0,
                        0, 0,
                        mRadius, mRadius};
                drawPath(radiusBottomLeft, canvas, paint, path, width, height);
                break;
            case BOTTOM_RIGHT:
                float[] radiusBottomRight = new float[]{
                        0, 0,
                        0, 0,
                        mRadius, mRadius,
                        0, 0};
                drawPath(radiusBottomRight, canvas, paint, path, width, height);
                break;
            case TOP:
                float[] radiusTop = new float[]{
                        mRadius, mRadius,
                        mRadius, mRadius,
                        0, 0,
                        0, 0};
                drawPath(radiusTop, canvas, paint, path, width, height);
                break;
            case BOTTOM:
                float[] radiusBottom = new float[]{
                        0, 0,
                        0, 0,
                        mRadius, mRadius,
                        mRadius, mRadius};
                drawPath(radiusBottom, canvas, paint, path, width, height);
                break;
            case LEFT:
                float[] radiusLeft = new float[]{
                        mRadius, mRadius,
                        0, 0,
                        0, 0,
                        mRadius, mRadius};
                drawPath(radiusLeft, canvas, paint, path, width, height);
                break;
            case RIGHT:
                float[] radiusRight = new float[]{
                        0, 0,
                        mRadius, mRadius,
                        mRadius, mRadius,
                        0, 0};
                drawPath(radiusRight, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                float[] radiusOne = new float[]{
                        mRadius, mRadius,
                        0, 0,
                        mRadius, mRadius,
                        0, 0};
                drawPath(radiusOne, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                float[] radiusTwo = new float[]{
                        0, 0,
                        mRadius, mRadius,
                        0, 0,
                        mRadius, mRadius};
                drawPath(radiusTwo, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT: // 除了左下角
                float[] radiusThree = new float[]{
                        mRadius, mRadius,
                        mRadius, mRadius,
                        mRadius, mRadius,
                        0, 0,};
                drawPath(radiusThree, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT: // 除了左上角
                float[] radiusFour = new float[]{
                        0, 0,
                        mRadius, mRadius,
                        mRadius, mRadius,
                        mRadius, mRadius,};
                drawPath(radiusFour, canvas, paint, path, width, height);
                break;
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }
    }

    private void drawPath(float[] rids, Canvas canvas, Paint paint, Path path, int width, int height) {
        // The path spans the whole bitmap, so only the areas cut away at the rounded corners are
        // left undrawn.
        path.addRoundRect(new RectF(0, 0, width, height), rids, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null; the radius goes through Float.compare so this check agrees
        // with the floatToIntBits value used in hashCode.
        if (!(o instanceof GlideRoundedCornersTransform)) return false;
        GlideRoundedCornersTransform other = (GlideRoundedCornersTransform) o;
        return Float.compare(mRadius, other.mRadius) == 0 && mCornerType == other.mCornerType;
    }

    @Override
    public int hashCode() {
        // A null corner type maps to -1 here and in updateDiskCacheKey, keeping both keys in step
        // with equals.
        int cornerHash = mCornerType == null ? -1 : mCornerType.ordinal();
        return (ID.hashCode() * 31 + Float.floatToIntBits(mRadius)) * 31 + cornerHash;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        int cornerKey = mCornerType == null ? -1 : mCornerType.ordinal();
        // Eight bytes hold the 4-byte float radius followed by the 4-byte int ordinal; with a
        // 16.0f px radius, ALL (ordinal 0) and TOP (ordinal 5) differ only in the last four bytes.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(mRadius).putInt(cornerKey).array());
    }

    /**
     * The ordinals enter hashCode and the disk cache key, so reordering or inserting constants
     * changes the keys of existing cache entries.
     */
    public enum CornerType {
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        TOP_LEFT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_LEFT,
        TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT
    }
}
