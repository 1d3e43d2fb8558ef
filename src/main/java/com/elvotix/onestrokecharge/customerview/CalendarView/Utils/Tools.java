package com.elvotix.onestrokecharge.customerview.CalendarView.Utils;

import android.content.Context;

import java.util.Calendar;

/**
 * 日历控件的工具方法
 */
public class Tools {

    /**
     * dp to pixels for the context's screen density.
     */
    public static float dpi2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Number of days in the month; month is 0-based as in Calendar.MONTH.
     */
    public static int getMaxMonthDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
