/*
 * Text view that draws a blinking vertical line at its right edge while its own focus flag is set.
 * A handler invalidates the view every 200 ms and reschedules itself until destroy clears isRun.
 * onDraw toggles the line once at least 500 ms have passed, so each on or off phase lasts between
 * 500 and about 700 ms.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Tools;

public class CursorTextView extends AppCompatTextView {

    Context context;
    Paint paint = new Paint();
    boolean isShowCursor = false;
    Long lastTime = 0L;
    /**
     * isFocused returns this flag, set only through setFocused, instead of the view's real focus.
     */
    boolean isFocused = true;
    float size = 1, margin = 5;
    int interval=200;

    boolean isRun = true;

    @Override
    public boolean isFocused() {
        return isFocused;
    }

    public void setFocused(boolean focused) {
        isFocused = focused;
    }

    void init(Context context) {
        this.context = context;
        this.setFocusable(true);
        //确保会调用onDraw
        this.setWillNotDraw(false);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        paint.setAntiAlias(true);
        size = Tools.dip2px(context, 2);
        paint.setStrokeWidth(size);
        // A right padding of the line width plus one pixel keeps the text clear of the cursor
        // drawn there; it replaces any padding applied earlier.
        setPadding(0, 0, (int) (size + 1), 0);

        handler.sendEmptyMessageDelayed(1,interval);
    }

    /**
     * Field initializers run before the constructor body, so the handler exists when init sends
     * the first message.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
            if(isRun)
            handler.sendEmptyMessageDelayed(1,interval);
        }
    };

    public void destroy() {
        this.isRun=false;
    }

    public CursorTextView(Context context) {
        super(context);
        init(context);
    }

    public CursorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CursorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!isFocused)
            return;

        if (System.currentTimeMillis() - lastTime >= 500) {
            lastTime = System.currentTimeMillis();
            isShowCursor = !isShowCursor;
        }

        if(isShowCursor){
            float x = getWidth() - size / 2f - 1;
            // Centers a line about the text size plus 5dp tall: height 60, text size 40 and 5dp =
            // 15 px give a margin of 2.5, so the line runs from 2.5 to 57.5.
            margin = (getHeight() - getTextSize() - Tools.dip2px(context, 5)) / 2f;
            canvas.drawLine(x, margin, x, getHeight() - margin, paint);
        }
    }
}
