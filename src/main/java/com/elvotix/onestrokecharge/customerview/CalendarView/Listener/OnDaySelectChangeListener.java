/*
 * Callback that receives the Day a user has just selected in the calendar.
 */
package com.elvotix.onestrokecharge.customerview.CalendarView.Listener;

import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Day;

public interface OnDaySelectChangeListener {
    void onSelectedChange(Day date);
}
