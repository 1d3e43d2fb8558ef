/*
 * Ring or pie progress indicator. The constructor reads the stroke width, colors, starting
 * progress and a fill flag from styled attributes. onMeasure fits a centered square inside the
 * view, and onDraw sweeps an arc for progress out of 100. update stores a new progress and
 * requests a redraw.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elvotix.onestrokecharge.R;

public class CircleProgressBar extends View{

    private Paint mPaint;//圆盘画笔
    private int strokeWidth = 5;//圆盘画笔粗细
    private int normalColor = Color.parseColor("#ffffff");//圆盘画笔颜色
    private int progressColor = Color.parseColor("#fed955");//圆环颜色
    private int progress = 0;// 当前进度
    private RectF rectF;
    private int width, height;
    private Paint.Style progress_style;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index, so each index must match that attribute's position in the
        // R.styleable.CircleProgressBar array.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        strokeWidth = array.getInteger(0, strokeWidth);
        normalColor = array.getColor(1, normalColor);
        progressColor = array.getColor(2, progressColor);
        progress = array.getInt(3, progress);
        int fillValue = array.getInt(4, 0);
        // A fill value of 0 draws an outline ring; any other value draws a filled sector.
        progress_style = fillValue == 0 ? Paint.Style.STROKE : Paint.Style.FILL;
        array.recycle();
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(normalColor);
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStyle(progress_style);
        mPaint.setStrokeWidth(strokeWidth);

        fontPaint = new Paint();
        fontPaint.setAntiAlias(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);

        // Fits a square of the shorter side, centered on the longer axis and inset by strokeWidth:
        // width 200, height 300 and stroke 5 give (5, 55, 195, 245), a 190-pixel square.
        if (height > width) {
            rectF = new RectF(strokeWidth, height / 2 - width / 2 + strokeWidth, width - strokeWidth, height / 2 + width / 2 - strokeWidth);
        } else if (width > height) {
            rectF = new RectF(width / 2 - height / 2 + strokeWidth, strokeWidth, width / 2 + height / 2 - strokeWidth, height - strokeWidth);
        } else {
            rectF = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private Paint fontPaint = null;
    private int max = 100;
    Paint.FontMetrics fontMetrics = null;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(normalColor);
        //圆环（弧）
        mPaint.setColor(progressColor);
        // The sweep is 360 times progress/max, so 25 of 100 draws 90 degrees clockwise from 3
        // o'clock; the center is joined only in FILL mode, which makes a pie slice.
        canvas.drawArc(rectF, 0, 360 * ((float) progress / max), progress_style == Paint.Style.FILL, mPaint);

        fontMetrics = fontPaint.getFontMetrics();
    }

    /**
     * 更新进度
     * @param progress 进度
     * @param text 未使用
     */
    public void update(int progress,String text){
        // postInvalidate allows calls from a non-UI thread.
        this.progress = progress;
        postInvalidate();
    }

}
