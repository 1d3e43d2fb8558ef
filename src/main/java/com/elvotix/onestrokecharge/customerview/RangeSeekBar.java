package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.elvotix.onestrokecharge.R;

/**
 * Slider with two thumbs picking a range of whole steps between setRange's ends. Each thumb shows
 * its step's entry of mTextArray above it.
 */
public class RangeSeekBar extends View {

    /**
     * Called when either thumb moves, isFromUser false when set by setValue.
     */
    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    float rangeMin, rangeMax = 100, valueMin, valueMax = 100;
    String[] mTextArray;
    OnRangeChangedListener onRangeChangedListener;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The thumb being dragged: true for the max thumb.
     */
    boolean draggingMax;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
        this.onRangeChangedListener = onRangeChangedListener;
    }

    public void setmTextArray(String[] mTextArray) {
        this.mTextArray = mTextArray;
        invalidate();
    }

    public void setRange(float min, float max) {
        rangeMin = min;
        rangeMax = max;
        invalidate();
    }

    public void setValue(float min, float max) {
        valueMin = min;
        valueMax = max;
        invalidate();
        if (onRangeChangedListener != null) {
            onRangeChangedListener.onRangeChanged(this, valueMin, valueMax, false);
        }
    }

    float radius() {
        return getHeight() / 6f;
    }

    float toX(float value) {
        float left = radius() * 2, width = getWidth() - left * 2;
        return left + (rangeMax == rangeMin ? 0 : (value - rangeMin) / (rangeMax - rangeMin) * width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = radius() * 2, width = getWidth() - left * 2;
        // The nearest whole step to the finger.
        float value = Math.round(rangeMin + (event.getX() - left) / width * (rangeMax - rangeMin));
        value = Math.max(rangeMin, Math.min(rangeMax, value));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                draggingMax = Math.abs(value - valueMax) < Math.abs(value - valueMin);
                break;
            case MotionEvent.ACTION_MOVE:
                float oldMin = valueMin, oldMax = valueMax;
                // Thumbs on one step: the one in the direction of the drag moves.
                if (valueMin == valueMax) {
                    draggingMax = value > valueMax;
                }
                if (draggingMax) {
                    valueMax = Math.max(value, valueMin);
                } else {
                    valueMin = Math.min(value, valueMax);
                }
                if ((oldMin != valueMin || oldMax != valueMax) && onRangeChangedListener != null) {
                    onRangeChangedListener.onRangeChanged(this, valueMin, valueMax, true);
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius(), y = getHeight() * 2 / 3f, x1 = toX(valueMin), x2 = toX(valueMax);
        int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        paint.setStrokeWidth(r / 2);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(toX(rangeMin), y, toX(rangeMax), y, paint);
        paint.setColor(color);
        canvas.drawLine(x1, y, x2, y, paint);
        float[] values = {valueMin, valueMax};
        for (float value : values) {
            float x = toX(value);
            paint.setColor(color);
            canvas.drawCircle(x, y, r, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, r / 2, paint);
            if (mTextArray != null && value >= 0 && value < mTextArray.length) {
                paint.setColor(0xFF333333);
                canvas.drawText(mTextArray[(int) value], x, y - r * 2, paint);
            }
        }
    }
}
