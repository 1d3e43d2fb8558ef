/*
 * Custom on/off switch drawn from three bitmaps: a background track and two knob images, with the
 * view sized exactly to the track. Touch events update currentX and isTouch and then call
 * invalidate(). onDraw then paints the knob under the finger while touching, or resting at the
 * right (state true) or left (state false) otherwise. On release, the side of the track midpoint
 * decides the new state, which is passed to the registered listener.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elvotix.onestrokecharge.R;

public class SwitchButtonView extends View {
    private boolean isTouch;
    private boolean state = false;
    /**
     * Decoded once per instance. back's width and height become the measured size and set the
     * knob's travel range.
     */
    private Bitmap back =
            BitmapFactory.decodeResource(getResources(),
                    R.drawable.select_char_false);
    private Bitmap slide =
            BitmapFactory.decodeResource(getResources(),
                    R.drawable.top1);
    /**
     * slide1 is drawn only in the resting false position; slide is used while dragging and in the
     * resting true position.
     */
    private Bitmap slide1 =
            BitmapFactory.decodeResource(getResources(),
                    R.drawable.top2);
    /**
     * Latest touch x in view pixels, read by onDraw while isTouch is true.
     */
    private int currentX;


    public interface OnStateChangeListener {
        public void onStateChange(boolean state);
    }
    //为自定义的的控件设计的一个监听器
    private OnStateChangeListener onStateChangeListener;

    public SwitchButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwitchButtonView(Context context) {
        this(context, null);
    }

    public SwitchButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(back, 0, 0, null);
        int left;
        if (isTouch) {
            //切换的方形按钮在拖动过程中的处理
            //1.让按钮移动时保持中心在点上
            left = currentX - slide.getWidth() / 2;
            //2.让拖动过程的按钮不会超出左边界
            if (left < 0) {
                left = 0;
            }
            //3.让按钮不超出右边界
            if (left > back.getWidth() - slide.getWidth()) {
                left = back.getWidth() - slide.getWidth();
            }
            canvas.drawBitmap(slide, left, 0, null);
        } else {
            //切换的方形按钮没有被点击的处理
            //根据状态判断切换开关的在左边还是右边
            if (state) {
                // Right end of travel: track width minus knob width.
                canvas.drawBitmap(slide, back.getWidth() - slide.getWidth(), 0, null);
            } else {
                canvas.drawBitmap(slide1, 0, 0, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the gesture, so the MOVE and UP events reach this view.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                currentX = (int) event.getX();
                isTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = (int) event.getX();
                isTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                isTouch = false;
                currentX = (int) event.getX();
                //中点
                int center = back.getWidth() / 2;
                // A release exactly on the midpoint counts as false. For example, with a 100px
                // track the centre is 50, so x 51 gives true and x 50 gives false.
                if (currentX > center) {
                    state = true;
                } else {
                    state = false;
                }
                // Called on every release, even when the state stays the same.
                onStateChangeListener.onStateChange(state);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only stops dragging. state is unchanged, so the knob returns
                // to its previous side on the redraw.
                isTouch = false;
                break;

        }
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Ignores the parent's measure specs and always reports the track bitmap's size.
        setMeasuredDimension(back.getWidth(), back.getHeight());

    }

    public void setOnStateChange(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * Neither redraws nor calls the listener; the new position appears on the next onDraw.
     */
    public void setState(boolean state) {
        this.state = state;
    }
    public boolean getState() {
        return state ;
    }
}
