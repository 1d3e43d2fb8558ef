/*
 * Wraps a MonthDateView pager, inflated from a layout, and passes selection, weeks, year and month
 * calls through to it. Its day-select listener is wrapped so that tapping a day from the previous
 * or next month also pages the pager toward that month and refreshes the pages shortly after,
 * before the caller is told. The paging methods move one month at a time or return to the current
 * month.
 */
package com.elvotix.onestrokecharge.customerview.CalendarView.View;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Day;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Week;
import com.elvotix.onestrokecharge.customerview.CalendarView.Listener.OnDaySelectChangeListener;
import com.elvotix.onestrokecharge.customerview.CalendarView.Utils.State;

import java.util.List;

public class CalendarView extends LinearLayout {
    MonthDateView monthDateView;
    ViewPager.OnPageChangeListener pageChangeListener;
    OnDaySelectChangeListener onDaySelectChangeListener;
    int currentYear;
    int currentMonth;

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public List<Week> getWeeks() {
        return monthDateView.getWeeks();
    }

    public void setWeeks(List<Week> weeks) { monthDateView.setWeeks(weeks); }

    public Day getSelectDay() {
        return monthDateView.getSelecDay();
    }

    public void setSelectDay(Day selectDay) {
        monthDateView.setSelecDay(selectDay);
    }

    public ViewPager.OnPageChangeListener getPageChangeListener() {
        return pageChangeListener;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
        if (monthDateView != null) monthDateView.setOnPageChangeListener(pageChangeListener);
    }

    public OnDaySelectChangeListener getOnDaySelectChangeListener() {
        return onDaySelectChangeListener;
    }

    public void setOnDaySelectChangeListener(OnDaySelectChangeListener onDaySelectChangeListener) {
        this.onDaySelectChangeListener = onDaySelectChangeListener;
        // Installed on the pager, which hands it on to its adapter; a neighbouring-month day
        // scrolls the pager one page toward its month before the caller's listener runs.
        if (monthDateView != null) monthDateView.setOnDaySelectChangeListener(new OnDaySelectChangeListener() {
            @Override
            public void onSelectedChange(Day date) {
                if (date.getState() == State.PAST_MONTH) {
                    monthDateView.arrowScroll(View.FOCUS_LEFT);
                    refreshDelayed();
                }else if (date.getState() == State.NEXT_MONTH) {
                    monthDateView.arrowScroll(View.FOCUS_RIGHT);
                    refreshDelayed();
                }
                // Invoked for every selection, paging or not, so the listener given to this setter
                // must be non-null.
                CalendarView.this.onDaySelectChangeListener.onSelectedChange(date);
            }
        });
    }

    /**
     * Runs monthDateView.refresh() 200 ms later on the Looper of the calling thread, so this must
     * be called from a thread that has one, such as the main thread.
     */
    public void refreshDelayed() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                monthDateView.refresh();
            }
        }, 200);

    }

    /**
     * Reads from the pager, which updates its year and month in onPageSelected; 0 is returned only
     * when the pager is missing.
     */
    public int getCurrentYear() {
        return monthDateView != null?monthDateView.getCurrentYear() : 0;
    }

    public void setCurrentYear(int currentYear) {
        this.currentYear = currentYear;
    }

    public int getCurrentMonth() {
        return monthDateView != null?monthDateView.getCurrentMonth() : 0;
    }

    public void setCurrentMonth(int currentMonth) {
        this.currentMonth = currentMonth;
    }

    void init(Context context) {
        inflate(context,R.layout.layout_cv_calendar,this);
        // The layout must contain a MonthDateView with id cv_mdv, since every other method uses it
        // without a null check.
        monthDateView = findViewById(R.id.cv_mdv);

        monthDateView.setOnPageChangeListener(pageChangeListener);


    }

    public void focusLeft() {
        monthDateView.arrowScroll(View.FOCUS_LEFT);
    }

    public void focusRight() {
        monthDateView.arrowScroll(View.FOCUS_RIGHT);
    }

    public void focusNow() {
        // Smooth-scrolls to the same position MonthDateView starts on in init, which brings back
        // the current month from any offset.
        monthDateView.setCurrentItem(16383,true);
    }
    public void refresh() { monthDateView.refresh();}
}
