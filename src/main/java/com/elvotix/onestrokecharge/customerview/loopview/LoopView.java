package com.elvotix.onestrokecharge.customerview.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel list. The row in the middle, between the two divider lines, is the selection. Dragging
 * scrolls the rows and a tap brings the tapped row to the middle; on release the wheel settles on
 * the nearest row and then tells the listener its index. Rows wrap round unless setNotLoop().
 */
public class LoopView extends View {
    protected List<?> items = new ArrayList<>();
    protected int selected;
    protected boolean loop = true;
    protected float lineSpace = 2f;
    protected int textColor = 0xFF333333, otherColor = 0xFFAAAAAA, dividerColor = 0xFFDDDDDD;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drag distance not yet turned into a row change, always within half a row of 0.
     */
    float offset, lastY, downY;
    OnItemSelectedListener listener;

    /**
     * Moves the rows a step back towards offset 0 each frame; at 0 it reports the selection.
     */
    final Runnable settle = new Runnable() {
        @Override
        public void run() {
            float step = itemHeight() / 6;
            if (Math.abs(offset) <= step) {
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(selected);
                }
            } else {
                offset -= Math.signum(offset) * step;
                invalidate();
                postDelayed(this, 16);
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setItems(List<?> items) {
        this.items = items;
        invalidate();
    }

    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    public void setCurrentPosition(int position) {
        selected = position;
        offset = 0;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Stops a settle that is under way, without reporting it.
     */
    public void cancelFuture() {
        removeCallbacks(settle);
        offset = 0;
        invalidate();
    }

    /**
     * Text shown for one item.
     */
    protected String label(Object item) {
        return String.valueOf(item);
    }

    float itemHeight() {
        return paint.getTextSize() * lineSpace;
    }

    /**
     * Three rows high when the layout leaves the height open.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight(), cy = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
        int size = items.size();
        if (size == 0) {
            return;
        }
        int rows = (int) (cy / h) + 1;
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int i = -rows; i <= rows; i++) {
            int index = selected + i;
            if (loop) {
                index = (index % size + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = cy + i * h + offset;
            paint.setColor(Math.abs(y - cy) < h / 2 ? textColor : otherColor);
            canvas.drawText(label(items.get(index)), getWidth() / 2f, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(settle);
                lastY = downY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += y - lastY;
                lastY = y;
                normalize();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // A tap: the tapped row is pulled to the middle.
                    offset -= Math.round((y - getHeight() / 2f) / itemHeight()) * itemHeight();
                    normalize();
                }
                post(settle);
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Turns whole rows of offset into a new selection; without looping it stops at the ends.
     */
    void normalize() {
        float h = itemHeight();
        int size = items.size();
        while (offset > h / 2 && (loop || selected > 0)) {
            offset -= h;
            selected = (selected - 1 + size) % size;
        }
        while (offset < -h / 2 && (loop || selected < size - 1)) {
            offset += h;
            selected = (selected + 1) % size;
        }
        if (!loop) {
            offset = Math.max(-h / 2, Math.min(h / 2, offset));
        }
    }
}
