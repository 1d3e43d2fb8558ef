/*
 * Pages through months in a ViewPager whose children are DaysView pages supplied by
 * MonthDateAdapter, starting on the page for the current month. On each page change it turns the
 * position into a year and month, finds the attached DaysView for that month and keeps its weeks,
 * then forwards the position to one outside listener. Measuring wraps the pager to the height of
 * that month's page, so its height follows the month on screen.
 */
package com.elvotix.onestrokecharge.customerview.CalendarView.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.elvotix.onestrokecharge.customerview.CalendarView.Adapters.MonthDateAdapter;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Day;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Week;
import com.elvotix.onestrokecharge.customerview.CalendarView.Listener.OnDaySelectChangeListener;

import java.util.Calendar;
import java.util.List;

public class MonthDateView extends ViewPager {
    MonthDateAdapter adapter;
    int currentYear;
    int currentMonth;
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Weeks of the month on screen; null until the first onMeasure finds that month's page.
     */
    List<Week> weeks;
    OnDaySelectChangeListener onDaySelectChangeListener;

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

    public Day getSelecDay() {
       return  adapter.getSelectDay();
    }

    public void setSelecDay(Day selecDay) {
        adapter.setSelectDay(selecDay);
    }

    public List<Week> getWeeks() {
        return weeks;
    }

    public void setWeeks(List<Week> weeks) {
        this.weeks = weeks;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public OnDaySelectChangeListener getOnDaySelectChangeListener() {
        return onDaySelectChangeListener;
    }

    public void setOnDaySelectChangeListener(OnDaySelectChangeListener onDaySelectChangeListener) {
        this.onDaySelectChangeListener = onDaySelectChangeListener;
        // adapter is created in init, so this forwards as soon as the constructor has run.
        if (adapter != null) {
            adapter.setOnDaySelectChangeListener(onDaySelectChangeListener);
        }
    }

    public MonthDateView(Context context) {
        super(context);
        init(context);
    }

    public MonthDateView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }
    void init(Context context) {
        setMinimumHeight(100);
        adapter = new MonthDateAdapter(context);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // page 16383 shows the current month
                int posCha = position - 16383;

                // The offset is added to today's month, so position 16385 gives two months ahead
                // and 16381 two months back, rolling the year over when needed.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH,posCha);
                currentYear = calendar.get(Calendar.YEAR);
                currentMonth = calendar.get(Calendar.MONTH);
                // Only the pages the pager currently holds as children are searched; if none
                // matches, weeks keeps its previous value.
                for (int i = 0; i < getChildCount(); i ++) {
                    DaysView dv = (DaysView) getChildAt(i);
                    if (dv.getCurrentYear() == currentYear && dv.getCurrentMonth() == currentMonth) {
                        setWeeks(dv.getWeeks());
                        break;
                    }
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter must be set before setCurrentItem, which places the pager on the current
        // month.
        setAdapter(adapter);
        this.setCurrentItem(16383);
    }

    public void refresh() {
        adapter.refresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        // Starts from the incoming spec and swaps in an exact height taken from the page showing
        // currentYear and currentMonth.
        int selHeight = heightMeasureSpec;
        for (int i = 0; i < getChildCount(); i ++) {
            DaysView dv = (DaysView) getChildAt(i);
            if (dv.getCurrentYear() == currentYear && dv.getCurrentMonth() == currentMonth) {
                // On the first match weeks is still null, so it is filled here and the outside
                // listener is told the current position once.
                if (weeks == null) {
                    setWeeks(dv.getWeeks());
                    if (pageChangeListener != null) pageChangeListener.onPageSelected(this.getCurrentItem());
                }
                // An UNSPECIFIED height lets the DaysView report its own row-based height, which
                // then becomes this pager's exact height; a zero height leaves the spec unchanged.
                dv.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
                int height = dv.getMeasuredHeight();
                if (height != selHeight && height != 0) {
                    selHeight = height;
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(selHeight,MeasureSpec.EXACTLY);

                }

            }
        }

        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }


}
