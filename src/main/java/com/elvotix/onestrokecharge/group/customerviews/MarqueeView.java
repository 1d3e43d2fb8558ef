package com.elvotix.onestrokecharge.group.customerviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One line of text (the circle's announcement) that runs from the right edge to the left and
 * starts again. Runs from start() until destroy().
 */
public class MarqueeView extends View {
    String text = "";
    float x;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            x -= getResources().getDisplayMetrics().density;
            if (x < -paint.measureText(text)) {
                x = getWidth();
            }
            invalidate();
            postDelayed(this, 16);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
    }

    /**
     * Restarts the text from the right edge.
     */
    public void setText(String text) {
        this.text = text;
        x = getWidth();
        invalidate();
    }

    public void start() {
        removeCallbacks(tick);
        post(tick);
    }

    public void destroy() {
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(text, x, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
