/*
 * Draws a donut chart of one fraction: a full background ring plus an arc running clockwise from
 * the top. setPercent jumps straight to a value. startAnimaPercent sets a target and starts a
 * thread that only posts redraw messages to the main-thread handler. Each onDraw works out the
 * animated position from the elapsed time, and once the time is up it moves percent to the target,
 * which also ends the thread's loop.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Tools;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class BudgetPie extends View {

    Context context;
    DecimalFormat decimalFormat;
    /**
     * Fraction of the circle currently shown, where 1 is a full ring; percentTarget is where the
     * running animation ends.
     */
    float percent=0;
    float percentTarget=percent;
    boolean isAnima=false;
    /**
     * Start time of the newest animation; each worker thread compares it with its own copy to
     * notice that it has been replaced.
     */
    long startTime=0;


    public BudgetPie(Context context) {
        super(context);
        init(context);
    }

    public BudgetPie(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BudgetPie(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context){
        this.context=context;
        decimalFormat=new DecimalFormat("#.#%");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
    }

    public void setPercent(float percent){
        this.percent=percent;
        this.percentTarget=percent;
        invalidate();
    }

    public void startAnimaPercent(float percentT){
        this.percentTarget=percentT;
        isAnima=true;
        startTime=System.currentTimeMillis();

        // The worker thread only schedules redraws every 10 ms; the loop ends when onDraw moves
        // percent to the target, a newer animation starts, or the animation time has passed.
        final long myStart=startTime;
        // The animation takes 800 ms per full circle of change, so going from 0.2 to 0.7 takes 400
        // ms; a negative percent counts as 0, matching the clamp in onDraw.
        final long duration=(long)(800f*Math.abs(Math.max(percent,0)-percentT));
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (percentTarget!=percent && startTime==myStart
                        && System.currentTimeMillis()-myStart<=duration){
                    handler.sendEmptyMessage(1);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // One last redraw after the loop, so the frame that snaps to the target is drawn.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Bound to the main looper because invalidate must run on the UI thread, while the worker
     * posts from its own thread.
     */
    Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(context==null)
            return;

        // The stroke is 35dp wide and offset is half of it, so the thick stroke, centered on the
        // oval's edge, stays inside the view.
        int radius= Tools.dip2px(context,35);
        int offset=radius/2;
        Paint paint=new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
        //设置空心
        paint.setStyle(Paint.Style.STROKE);
        //设置描边宽度
        paint.setStrokeWidth(radius);

        //绘制背景
        paint.setColor(ContextCompat.getColor(context,R.color.colorPrimary));
        canvas.drawArc(new RectF(offset,offset,getWidth()-offset,getHeight()-offset),270,360,false,paint);

        float drawPercent=percent;
        if(isAnima){
            if(percent<0)
                percent=0;
            //获取当前百分比动画的百分比，然后计算角度
            float animaPercent=(System.currentTimeMillis()-startTime)/(800f*(Math.abs(percent-percentTarget)));
            if(animaPercent>1){
                //本次动画结束
                drawPercent=percentTarget;
                // Committing the target makes percentTarget equal percent, which stops the worker
                // loop.
                percent=percentTarget;
            }
            else{
                float animaAngle=Math.abs(percent-percentTarget)*animaPercent;
                if(percentTarget<percent)
                    drawPercent=percent-animaAngle;
                else
                    drawPercent=percent+animaAngle;
            }

        }


        paint.setColor(ContextCompat.getColor(context,R.color.group_cirlce_consume));
        canvas.drawArc(new RectF(offset,offset,getWidth()-offset,getHeight()-offset),270,360*drawPercent,false,paint);
    }

}
