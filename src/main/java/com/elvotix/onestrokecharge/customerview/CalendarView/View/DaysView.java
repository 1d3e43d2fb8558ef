/*
 * Builds one month as a grid of week rows that start on Monday, and turns taps into a selected
 * day. init creates the Week and Day objects, pads the first and last rows with days from the
 * neighbouring months, tags each day by month, and sizes the view to rowCount renderer lines. The
 * selected day lives in the shared MonthDateAdapter, not here, so onTouchEvent writes it there and
 * onDraw reads it back on every draw.
 */
package com.elvotix.onestrokecharge.customerview.CalendarView.View;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.elvotix.onestrokecharge.customerview.CalendarView.Adapters.MonthDateAdapter;
import com.elvotix.onestrokecharge.customerview.CalendarView.Controller.CalendarRender;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.CalendarDate;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Day;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Week;
import com.elvotix.onestrokecharge.customerview.CalendarView.Utils.State;
import com.elvotix.onestrokecharge.customerview.CalendarView.Utils.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DaysView extends LinearLayout {
    CalendarRender render;
    float oldx;
    float oldy;
    int oldCol;
    int oldRow;
    /**
     * Number of week rows, recomputed in init to 4, 5 or 6 depending on the month length and its
     * starting weekday.
     */
    int rowCount = 6;
    List<Week> weeks = new ArrayList<>();
    int currentYear;
    int currentMonth;
    MonthDateAdapter pagerAdapter;

    public int getCurrentYear() {
        return currentYear;
    }

    public void setCurrentYear(int currentYear) {
        this.currentYear = currentYear;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(int currentMonth) {
        this.currentMonth = currentMonth;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public void setPagerAdapter(MonthDateAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public DaysView(Context context,int year,int month) {
        super(context);
        currentYear = year;
        currentMonth = month;
        render = new CalendarRender(context);
        init(context);


    }

    public DaysView(Context context) {
        super(context);
        init(context);
    }

    public DaysView(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public DaysView(Context context,@Nullable AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init(context);
    }

    public List<Week> getWeeks() {
        return weeks;
    }

    public void setWeeks(List<Week> weeks) {
        this.weeks = weeks;
    }

    void init(Context context) {
        setWillNotDraw(false);
        Calendar calendar = Calendar.getInstance();
        // Month is the zero-based Calendar.MONTH value, and the grid is built starting from the
        // 1st.
        calendar.set(currentYear,currentMonth,1);
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // weeks start on Monday, so Sunday counts as the last day
        if (firstDayOfWeek == Calendar.SUNDAY) firstDayOfWeek = 8;
        // Steps back to the Monday on or before the 1st: a Wednesday 1st (4) moves by 2 - 4 = -2
        // days, and a Sunday 1st (now 8) moves by -6.
        calendar.add(Calendar.DAY_OF_YEAR,Calendar.MONDAY-firstDayOfWeek);
        // Leading padding days (firstDayOfWeek - 2) plus the month length; a 31-day month starting
        // on Sunday gives 8 + 31 - 2 = 37, so 37 / 7 = 5 rows, plus 1 for the remainder, makes 6
        // rows.
        int max = firstDayOfWeek + Tools.getMaxMonthDay(currentYear,currentMonth) -2;
        rowCount = max / 7;
        if (max % 7 > 0) rowCount ++;
        // year * 12 + month gives one increasing number per month, so month 0 of the next year
        // (year*12 + 12) compares greater than month 11 (year*12 + 11).
        int currentIndex = currentYear * 12 + currentMonth;
        for (int j = 0;j < rowCount; j ++) {
            Day[] days = new Day[7];
            for (int i = 0; i < 7 ;i ++) {
                CalendarDate calendarDate = new CalendarDate();
                calendarDate.setYear(calendar.get(Calendar.YEAR));
                calendarDate.setMonth(calendar.get(Calendar.MONTH));
                calendarDate.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                State state = State.CURRENT_MONTH;
                int dateIndex = calendarDate.getYear() * 12 + calendarDate.getMonth();
                if (dateIndex < currentIndex) state = State.PAST_MONTH;
                else if (dateIndex > currentIndex) state = State.NEXT_MONTH;
                // Each Day records its state, its date, its row j and its column i.
                Day day = new Day(state,calendarDate,j,i);

                days[i] = day;
                // Advances across month boundaries, so the trailing cells of the last row fall
                // into the next month.
                calendar.add(Calendar.DAY_OF_YEAR,1);
            }
            Week week = new Week(j);
            week.setDays(days);
            weeks.add(week);
        }

        // The year-and-month constructor has already made the renderer; the other constructors
        // rely on this line.
        if (render == null) render = new CalendarRender(context);
        render.setWeeks(weeks);
        int h = (int) ((rowCount) * render.getLineHeight());

        // Existing layout params are kept, and the minimum height below still enforces the
        // row-based height.
        if (getLayoutParams() == null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, h);
            setLayoutParams(layoutParams);
        }

        setMinimumHeight(h);
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A cell is a seventh of the measured width wide and one renderer line high.
        int item = getMeasuredWidth() / 7;
        int itemh = (int) render.getLineHeight();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            oldx = event.getX();
            oldy = event.getY();
            oldCol = (int) (event.getX() / item);
            oldRow = (int) (event.getY() / itemh);

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int col = (int) (event.getX() / item);
            int row = (int) (event.getY() / itemh);

            // only a tap that starts and ends on the same cell selects it
            if (oldCol ==col && oldRow == row) {

                // Ignores taps below the last row or past the seventh column.
                if (weeks.size() > row && col < 7) {
                    Week week = weeks.get(row);
                    Day day = week.getDays()[col];
                    WeakReference<Day> res = new WeakReference<>(day);
                    // pagerAdapter must be set before the first tap or draw; keeping the selection
                    // in the adapter lets every month page share it.
                    pagerAdapter.setSelectDay(res.get());
                }
                invalidate();
            }
        }
        // Consuming every event, ACTION_DOWN included, is what makes Android deliver the matching
        // ACTION_UP to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

             // Re-reads the shared selection on each draw, so the highlight follows whatever the
             // adapter holds now.
             render.setSelectedData(pagerAdapter.getSelectDay());

            render.draw(canvas);
    }
}
