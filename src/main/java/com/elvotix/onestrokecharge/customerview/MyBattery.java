/*
 * Draws a battery gauge: an outline vector drawable across the whole view, a fill vector drawable
 * cut off horizontally at the fraction in percent, and a centred percentage label. Each onDraw
 * renders both drawables into offscreen ARGB bitmaps the size of the view. It copies the full
 * outline bitmap and then only the left part of the fill bitmap onto the canvas. At or below 0.1
 * the fill and the label turn red; above it the label is white.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.elvotix.onestrokecharge.R;

import java.text.DecimalFormat;

public class MyBattery extends View {
    public MyBattery(Context context) {
        super(context);
        this.context = context;
    }

    public MyBattery(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyBattery(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    Context context;
    /**
     * Fraction of the width that is filled, expected in 0..1; the default 0.11 sits just above the
     * 0.1 red threshold.
     */
    float percent = 0.11f;

    /**
     * Only stores the value; it shows on the next onDraw, so the caller triggers a redraw (for
     * example with invalidate()) if needed.
     */
    public void setPercent(float percent) {
        this.percent = percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        VectorDrawableCompat view1 =
                VectorDrawableCompat.create(getResources(), R.drawable.ic_battery, context.getTheme());
        VectorDrawableCompat green =
                VectorDrawableCompat.create(getResources(), R.drawable.ic_battery_green, context.getTheme());

        // A drawable's default bounds are empty, so without these calls the vectors would draw
        // nothing into the bitmaps.
        view1.setBounds(0, 0, getWidth(), getHeight());
        green.setBounds(0, 0, getWidth(), getHeight());

        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so this
        // relies on the view already being laid out with a nonzero size.
        Bitmap bitmap1 = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bitmap2 = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas2 = new Canvas(bitmap1);
        Canvas canvas3 = new Canvas(bitmap2);

        view1.draw(canvas2);
        // The tint has to be set before green.draw so that the red reaches bitmap2.
        if (percent <= 0.1f) {
            green.setTint(Color.RED);
        }
        green.draw(canvas3);

        Paint paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿
        Rect srcRect = new Rect(0, 0, getWidth(), getHeight());
        // For a 200 px wide view at percent 0.45 the rect is 0..90 px; using it as both source and
        // destination keeps the fill left-aligned and unscaled.
        Rect greenRect = new Rect(0, 0, (int) (getWidth() * percent), getHeight());


        canvas.drawBitmap(bitmap1, srcRect, srcRect, paint);
        canvas.drawBitmap(bitmap2, greenRect, greenRect, paint);

        // 涂新的电量
        Paint paintT = new Paint();
        paintT.setAntiAlias(true); //抗锯齿
        if (percent <= 0.1f) {
            paintT.setColor(Color.RED);
            green.setTint(Color.RED);
        } else {
            paintT.setColor(Color.WHITE);
        }
        paintT.setTextAlign(Paint.Align.CENTER);
        // The text size is 80% of the view height.
        paintT.setTextSize((float) (getHeight() * 0.8));

        Paint.FontMetricsInt fontmetrics = paintT.getFontMetricsInt(); //获取字体的长宽设置
        float top = fontmetrics.ascent;
        float bottom = fontmetrics.descent;
        float leading = fontmetrics.leading;

        // The baseline is (H - ascent - descent) / 2 with ascent negative, which puts the middle
        // of the ascent-to-descent box at H/2: the top lands at (H + ascent - descent) / 2 and the
        // bottom at (H - ascent + descent) / 2.
        int testy = (int) ((getHeight() - top - leading - bottom) / 2);
        // "#%" multiplies by 100 and prints no decimals, so 0.456 shows as "46%".
        canvas.drawText(new DecimalFormat("#%").format(percent), getWidth() / 2, testy, paintT);
    }
}
