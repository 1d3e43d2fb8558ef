package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elvotix.onestrokecharge.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture lock: a 3x3 grid of points joined by dragging a finger over them. On release the
 * listener gets the pattern as the point numbers in order (0 top left to 8 bottom right, e.g.
 * "0124"), empty if no point was hit. The pattern stays drawn until clearPassword or markError.
 */
public class LocusPassWordView extends View {

    /**
     * Called when the finger is lifted.
     */
    public interface OnCompleteListener {
        void onComplete(String mPassword);
    }

    List<Integer> path = new ArrayList<>();
    boolean error, drawing, touchEnabled = true;
    float fingerX, fingerY;
    OnCompleteListener onCompleteListener;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    final Runnable clear = new Runnable() {
        @Override
        public void run() {
            path.clear();
            error = false;
            invalidate();
        }
    };

    public LocusPassWordView(Context context) {
        this(context, null);
    }

    public LocusPassWordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void clearPassword() {
        removeCallbacks(clear);
        clear.run();
    }

    /**
     * Clears the pattern after time ms.
     */
    public void clearPassword(long time) {
        removeCallbacks(clear);
        postDelayed(clear, time);
    }

    /**
     * Shows the pattern in red, then clears it after time ms.
     */
    public void markError(long time) {
        error = true;
        invalidate();
        clearPassword(time);
    }

    public void enableTouch() {
        touchEnabled = true;
    }

    public void disableTouch() {
        touchEnabled = false;
    }

    /**
     * Cell size; the grid is a square centred in the view.
     */
    float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    float pointX(int i) {
        return (getWidth() - cell() * 3) / 2 + cell() * (i % 3 + 0.5f);
    }

    float pointY(int i) {
        return (getHeight() - cell() * 3) / 2 + cell() * (i / 3 + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPassword();
                drawing = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // Falls through: the point under the finger counts at once.
            case MotionEvent.ACTION_MOVE:
                float r = cell() * 0.3f;
                for (int i = 0; i < 9; i++) {
                    if (!path.contains(i) && Math.hypot(fingerX - pointX(i), fingerY - pointY(i)) < r) {
                        path.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                StringBuilder password = new StringBuilder();
                for (int i : path) {
                    password.append(i);
                }
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete(password.toString());
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = error ? Color.RED : ContextCompat.getColor(getContext(), R.color.colorPrimary);
        float r = cell() * 0.3f;
        paint.setStrokeWidth(r / 6);
        paint.setColor(color);
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(pointX(path.get(i - 1)), pointY(path.get(i - 1)), pointX(path.get(i)), pointY(path.get(i)), paint);
        }
        if (drawing && !path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(pointX(last), pointY(last), fingerX, fingerY, paint);
        }
        for (int i = 0; i < 9; i++) {
            boolean on = path.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(on ? color : 0xFFCCCCCC);
            canvas.drawCircle(pointX(i), pointY(i), r, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(pointX(i), pointY(i), on ? r / 3 : r / 6, paint);
        }
    }
}
