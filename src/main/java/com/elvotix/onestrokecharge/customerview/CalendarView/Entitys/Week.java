package com.elvotix.onestrokecharge.customerview.CalendarView.Entitys;

/**
 * 月视图中的一行，周一到周日共 7 天
 */
public class Week {
    // 所在行
    int row;
    public Day[] days;

    public Week(int row) {
        this.row = row;
    }

    public Day[] getDays() {
        return days;
    }

    public void setDays(Day[] days) {
        this.days = days;
    }
}
