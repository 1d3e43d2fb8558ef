/*
 * Turns an EditText into fixed-length numeric code entry. Typed characters are collected into
 * numStr and the editable is cleared after each change, so numStr alone holds the code. draw
 * paints one underlined slot per digit and a blinking cursor in the next empty slot. A main-thread
 * Handler re-invalidates the view every 100 ms until dismiss is called, which drives the blink.
 * Delete keys trim numStr in onKeyDown.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Tools;

/**
 * 验证码输入View
 */
public class ValidateNumView extends AppCompatEditText {
    int numLength = 4;//验证码位数
    String numStr = "";//已经输入的验证码信息
    Paint paintLine = new Paint();
    Paint paintLineSelect = new Paint();
    Paint paintNum = new Paint();
    Paint paintCursor = new Paint();
    int cursorWidth = 2;
    float margin = 5f;
    Context mContext;

    /**
     * Reposts itself every 100 ms. dismiss only stops the chain at the next tick, and until then
     * the loop keeps running even after the view leaves the screen.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isDismiss) {
                invalidate();
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }
    };

    public ValidateNumView(Context context) {
        super(context);
        init(context);
    }

    public ValidateNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ValidateNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    boolean isDismiss;

    public void dismiss() {
        isDismiss = true;
    }

    /**
     * 初始化
     */
    void init(Context context) {
        this.mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextFilter());

        margin = Tools.dip2px(context, 5f);

        paintLine.setAntiAlias(true);
        paintLine.setColor(ContextCompat.getColor(mContext, R.color.myfont_gray1));
        paintLine.setStrokeWidth(Tools.dip2px(mContext, 1));
        paintLineSelect.setAntiAlias(true);
        paintLineSelect.setColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        paintLineSelect.setStrokeWidth(Tools.dip2px(mContext, 1));

        paintNum.setColor(ContextCompat.getColor(mContext, R.color.myfont_black1));
        paintNum.setStrokeWidth(Tools.dip2px(mContext, 1));
        paintNum.setTextSize(Tools.dip2px(mContext, 20f));
        paintNum.setTextAlign(Paint.Align.CENTER);
        paintNum.setAntiAlias(true);

        paintCursor.setColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        cursorWidth = Tools.dip2px(mContext, 2);
        paintCursor.setStrokeWidth(cursorWidth);
        paintCursor.setAntiAlias(true);

        // Starts the redraw loop as soon as the view is constructed.
        handler.sendEmptyMessageDelayed(1, 100);
    }

    public String getValidateNum() {
        return numStr;
    }

    public void setValidateNum(String val) {
        // Stored as given: a string longer than numLength is not trimmed here, and draw shows only
        // its first numLength characters.
        this.numStr = val;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Skips custom painting until init has set mContext.
        if (mContext == null) return;
        int width = getWidth();
        int height = getHeight();
        int lineY = height - Tools.dip2px(mContext, 3);
        // Each slot is width / numLength wide and its underline covers 80% of it. Example: width
        // 400 with 4 digits gives slots of 100 and lines of 80, leaving a 20px gap.
        int size = (int) ((width / numLength) * 0.8);

        Paint.FontMetricsInt fontMetrics = paintNum.getFontMetricsInt();
        // Sets the baseline so the text's descent ends exactly on the underline.
        int baseline = lineY - fontMetrics.descent;
        for (int i = 0; i < numLength; i++) {
            int startX = (width * i / numLength);
            if (numStr.length() > i)
                canvas.drawText(numStr.substring(i, i + 1), startX + size / 2, baseline, paintNum);
            if (hasFocus()) {
                canvas.drawLine(startX, lineY, startX + size, lineY, paintLineSelect);
            } else {
                canvas.drawLine(startX, lineY, startX + size, lineY, paintLine);
            }
        }
        if (hasFocus()) {
            // The visibility flips at most once per 500 ms. Because the handler ticks every 100
            // ms, each on or off phase lasts about 500 to 600 ms.
            if (System.currentTimeMillis() - lastTime >= 500) {
                lastTime = System.currentTimeMillis();
                isShowCursor = !isShowCursor;
            }
            if (numStr.length() < numLength && isShowCursor) {
                // Centres the cursor on the next empty slot's underline. Example: width 400, two
                // digits typed, size 80 and cursorWidth 4 give 100*2 + 42 = 242, the middle of the
                // third slot's line.
                int line = (width / numLength) * numStr.length() + (cursorWidth + size) / 2;
                canvas.drawLine(line, 2.5f * margin, line, getHeight() - margin, paintCursor);
            }
        }
    }

    Long lastTime = 0L;
    boolean isShowCursor = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Removes the last digit itself, because TextFilter keeps the editable empty and the base
        // class has no text of its own to delete.
        if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            if (numStr.length() > 0) {
                numStr = numStr.substring(0, numStr.length() - 1);
                invalidate();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    class TextFilter implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (numStr == null) {
                numStr = charSequence.toString();
            }
            // Appends the whole inserted text, then truncates to numLength. Example: pasting
            // "123456" into an empty view keeps "1234". Input arriving once the code is full is
            // dropped.
            if (numStr.length() < numLength) {
                numStr += charSequence;
                if (numStr.length() > numLength) {
                    numStr = numStr.substring(0, numLength);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Keeps the EditText's own text empty, since the view paints numStr itself. The clear
            // fires onTextChanged again with empty text, which appends nothing.
            editable.clear();
        }
    }
}
