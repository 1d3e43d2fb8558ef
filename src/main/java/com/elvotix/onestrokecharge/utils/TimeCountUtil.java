/*
 * CountDownTimer that writes the remaining time into a TextView on each tick. The four-argument
 * constructor uses type 0: the view shows whole seconds with an S suffix, cannot be clicked while
 * counting, and at the end shows a fixed label and becomes clickable again. The six-argument
 * constructor takes type 1 (seconds, then content) or type 2 (mm:ss, then content), and at the end
 * calls the OverTime listener if one was set.
 */
package com.elvotix.onestrokecharge.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;

public class TimeCountUtil extends CountDownTimer {
    private Context mActivity;
    public TextView txt_timer;
    //type =0 没有时分秒 只有秒
    private int type=0;//type=1、秒数加文字 type=2、分秒加文字
    private String content;
    private long minute=0,sec=0;
    private OverTime overTime;

    public TimeCountUtil(Context activity, long millisInFuture, long countDownInterval, TextView txt_timer) {  //参数依次为总时长,和计时的时间间隔
        super(millisInFuture, countDownInterval);
        mActivity = activity;
        this.txt_timer = txt_timer;
        this.txt_timer.setTextColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * A type other than 0, 1 or 2 leaves the text untouched on every tick and only logs at the
     * finish.
     */
    public TimeCountUtil(Context activity, long millisInFuture, long countDownInterval, TextView txt_timer,int type,String content) {  //参数依次为总时长,和计时的时间间隔
        super(millisInFuture, countDownInterval);
        mActivity = activity;
        this.txt_timer = txt_timer;
        this.type=type;
        this.content=content;
        this.txt_timer.setTextColor(mActivity.getResources().getColor(R.color.pick_white));
    }

    public TextView getTxt_timer() {
        return txt_timer;
    }

    public void setTxt_timer(TextView txt_timer) {
        this.txt_timer = txt_timer;
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        if (type == 0) {
            txt_timer.setClickable(false);
            // Seconds come from integer division, so 4999 ms shows 4S.
            txt_timer.setText(millisUntilFinished / 1000 + "S");
            Spannable span = new SpannableString(txt_timer.getText().toString());
            // Colors every character except the trailing S, because txt_timer.length() - 1 is the
            // index of that S.
            span.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.myfont_black2)), 0, txt_timer.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //数字部分设置前景色
            txt_timer.setText(span);
        }
        else if(type==1){
            txt_timer.setText(millisUntilFinished / 1000 +" "+ content);
        }
        else if(type==2){
            txt_timer.setText(formatTime(millisUntilFinished)+" "+ content);
        }
    }

    @Override
    public void onFinish() {//计时完毕时触发
        if(type==0) {
            txt_timer.setText("重新获取");
            txt_timer.setClickable(true);
        }
        else if(type==1){
            if (overTime != null) overTime.overTiem();
        }
        else if(type==2){
            if (overTime != null) overTime.overTiem();
        }
        MyLog.i("downTimeFinish", "downTimeFinish");
    }

    public void setOverTime(OverTime overTime) {
        this.overTime = overTime;
    }

    public interface OverTime {
        void overTiem();
    }
    /**
     * Pads minutes and seconds to two digits; minutes are not capped at 59, so 3,725,000 ms gives
     * 62:05.
     */
    public String formatTime(long millisecond ) {
        int minute = (int)(millisecond/1000/60) ;

        int second = (int)(millisecond/1000%60) ;
        if(minute < 10) {
            if(second < 10) {
                return "0" + minute + ":0" + second;
            }else {
                return "0" + minute + ":" + second;
            }
        }else {
            if(second < 10) {
                return minute + ":0" + second;
            }else {
                return minute + ":" + second;
            }
        }
    }


}
