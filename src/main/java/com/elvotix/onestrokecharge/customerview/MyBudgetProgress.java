/*
 * Draws a ring budget indicator: a gray full-circle track, a coloured arc swept clockwise from the
 * top by 360 * percent, and centred "remaining" and ratio labels, or a red overspent label when
 * both the drawn and the target value are negative. setPercent jumps straight to a value.
 * startAnimaPercent records a target and a start time, then a worker thread posts to the
 * main-thread handler so onDraw interpolates frame by frame. percent and percentTarget are shared
 * between that thread and the UI thread, hence volatile. onDraw copies the target into percent
 * once 400 ms have passed, which ends the worker loop.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Tools;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MyBudgetProgress extends View {
    public MyBudgetProgress(Context context) {
        super(context);
        init(context);
    }

    public MyBudgetProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyBudgetProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        this.context = context;
        // RoundingMode.DOWN truncates, so 0.12349 shows "12.3%" rather than rounding up; the
        // optional "#" digit drops a zero decimal, so 0.5 shows "50%".
        decimalFormat = new DecimalFormat("#.#%");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
    }

    Context context;
    DecimalFormat decimalFormat;

    /**
     * The default 1 draws a full ring.
     */
    volatile float percent = 1f;

    /**
     * Setting both fields keeps them equal, so a running animation loop stops and the
     * interpolation branch in onDraw resolves to this value.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        this.percentTarget = percent;
        invalidate();
    }

    /**
     * Field initializers run in textual order, so this starts at percent's initial 1f.
     */
    volatile float percentTarget = percent;

    /**
     * Once set, this stays true; after 400 ms the branch in onDraw just keeps percent equal to
     * percentTarget.
     */
    boolean isAnima = false;
    long startTime = 0L;

    /**
     * new Handler() binds to the Looper of the thread that creates the view, normally the main
     * thread, so invalidate runs there even when messages come from the worker.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };

    /**
     * Animates from the current percent to the target over 400 ms. The thread asks for a redraw
     * every 50 ms until onDraw copies the target into percent or the 400 ms have passed.
     */
    public void startAnimaPercent(float percent) {
        percentTarget = percent;
        isAnima = true;
        startTime = System.currentTimeMillis();
        // The local copy fixes this thread's own time bound; a later call that resets startTime
        // does not extend it.
        final long myStart = startTime;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Exact float equality holds here because onDraw assigns percentTarget straight to
                // percent once 400 ms have passed. The time bound ends the loop when onDraw
                // never runs (view hidden or detached).
                while (percentTarget != MyBudgetProgress.this.percent
                        && System.currentTimeMillis() - myStart <= 400) {
                    handler.sendEmptyMessage(1);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // One last redraw after the loop, so the view lands on the target even when the
                // loop ended on the time bound.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (context == null) return;
        // The stroke is 7.5 dp; an inset of half a stroke keeps the stroke, which is centred on
        // the arc path, inside the view.
        int strokeWidth = Tools.dip2px(context, 7.5f);
        int margin = strokeWidth / 2;

        // 绘制进度条背景
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ContextCompat.getColor(context, R.color.mybg_gray1));
        // Angle 270 is the top of the oval, since Android measures angles clockwise from 3
        // o'clock.
        canvas.drawArc(new RectF(margin, margin,
                        getWidth() - margin, getHeight() - margin),
                270, 360, false, paint);

        // 绘制进度
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        Paint paintTxt = new Paint();
        paintTxt.setAntiAlias(true);
        paintTxt.setTextAlign(Paint.Align.CENTER);
        // The local value is what gets drawn; the field changes only when it is clamped or when
        // the animation finishes.
        float percent = this.percent;

        if (isAnima) {
            // A negative starting value is clamped to 0 so the animation starts from an empty
            // ring.
            if (this.percent < 0) {
                this.percent = 0f;
            }
            // Fraction of the 400 ms that has elapsed: after 200 ms it is 0.5.
            float percentTemp = (System.currentTimeMillis() - startTime) / 400f;
            if (percentTemp > 1f) {
                percent = percentTarget;
                this.percent = percentTarget;
            } else {

                if (percentTarget < 0) {
                }
                // Linear interpolation from percent to the target: from 0.8 toward 0.2 at t 0.5
                // gives 0.8 - 0.6 * 0.5 = 0.5.
                percent = this.percent - (((this.percent - percentTarget) * percentTemp));
                if (percentTarget < 0) {
                    // For a negative target the ring drains toward 0 instead: 0.8 at t 0.5 gives
                    // 0.4. The drawn value goes negative only when the 400 ms are up.
                    percent = this.percent - ((this.percent * percentTemp));
                }
            }
        }

        // 已超支
        if (percent < 0 && percentTarget < 0) {
            paintTxt.setTextSize(getHeight() / 5f);
            Paint.FontMetricsInt fontmetrics = paintTxt.getFontMetricsInt(); //获取字体的长宽设置
            paintTxt.setColor(Color.RED);
            // fontmetrics.top is negative, so subtracting it pushes the baseline down toward the
            // middle of the view.
            int testy = (getHeight() - fontmetrics.top) / 2 + fontmetrics.descent;
            canvas.drawText("已超支", getWidth() / 2, testy, paintTxt);
        } else {
            // 剩余
            paintTxt.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_mini));
            // The "剩余" label's baseline sits at 45% of the height; the ratio below it sits at 66%.
            int testy = (int) ((getHeight() / 2) * 0.9f);
            paintTxt.setColor(ContextCompat.getColor(context, R.color.myfont_gray1));
            canvas.drawText("剩余", getWidth() / 2, testy, paintTxt);

            // 比例
            paintTxt.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_midle));
            paintTxt.setColor(ContextCompat.getColor(context, R.color.myfont_black3));
            // At or below 0.1 both the ratio text and the arc paint turn red, because paint is
            // reused for the arc drawn after this.
            if (percent <= 0.1f) {
                paint.setColor(Color.RED);
                paintTxt.setColor(Color.RED);
            }
            testy = (int) (getHeight() * 0.66f);
            canvas.drawText(decimalFormat.format(percent), getWidth() / 2, testy, paintTxt);

            // The sweep is 360 * percent: 0.25 gives 90°, a quarter turn clockwise from the top.
            canvas.drawArc(new RectF(margin, margin,
                            getWidth() - margin, getHeight() - margin),
                    270, 360 * percent, false, paint);
        }

    }
}
