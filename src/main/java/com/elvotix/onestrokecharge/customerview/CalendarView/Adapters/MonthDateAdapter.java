/*
 * Supplies month pages for a ViewPager. Each page is a DaysView built for the month that lies as
 * many months from today as the page lies from the middle of a Short.MAX_VALUE-page range, so
 * users can page far in either direction. The adapter holds the selected day, passes itself to
 * each page and notifies a listener when the selected date changes. daysView points at the page
 * last created or made primary, and refresh redraws that page.
 */
package com.elvotix.onestrokecharge.customerview.CalendarView.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Day;
import com.elvotix.onestrokecharge.customerview.CalendarView.Listener.OnDaySelectChangeListener;
import com.elvotix.onestrokecharge.customerview.CalendarView.View.DaysView;

import java.util.Calendar;

/**
 * Calendar View Pager适配器
 */
public class MonthDateAdapter extends PagerAdapter {
    Context context;
    DaysView daysView;
    Day selectDay = null;
    OnDaySelectChangeListener onDaySelectChangeListener;

    public MonthDateAdapter(Context mContext) {
        this.context = mContext;
    }

    public Day getSelectDay() {
        return selectDay;
    }

    public void setSelectDay(Day day) {
        // The listener fires only when the date differs from the current selection, so picking the
        // same date again is silent.
        if (this.selectDay == null || !this.selectDay.getDate().equals(day.getDate())) {//内容变化
            this.selectDay = day;
            if (onDaySelectChangeListener != null) onDaySelectChangeListener.onSelectedChange(day);
        }
    }

    public OnDaySelectChangeListener getOnDaySelectChangeListener() {
        return onDaySelectChangeListener;
    }

    public void setOnDaySelectChangeListener(OnDaySelectChangeListener onDaySelectChangeListener) {
        this.onDaySelectChangeListener = onDaySelectChangeListener;
    }

    @Override
    public int getCount() {
        // A large fixed count gives a practically unbounded pager; position Short.MAX_VALUE / 2
        // (16383) maps to the current month.
        return Short.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public void refresh() {
        // Needs a page to have been instantiated or made primary first, since daysView starts
        // null.
        daysView.invalidate();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Resets daysView to the page on screen, because instantiateItem also overwrites it while
        // neighbour pages are preloaded.
        daysView = (DaysView) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: position 16385 gives offset 2, so the page shows the month two after today's.
        // Calendar.MONTH is passed on zero-based.
        int offPosition = position - (Short.MAX_VALUE / 2);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, offPosition);

        daysView = new DaysView(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        daysView.setPagerAdapter(this);
        container.addView(daysView);

        return daysView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
