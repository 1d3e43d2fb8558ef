package com.elvotix.onestrokecharge.customerview.CalendarView.Entitys;

import com.elvotix.onestrokecharge.customerview.CalendarView.Utils.State;

/**
 * 月视图中的一个格子：日期、所属月份状态及所在行列
 */
public class Day {
    State state;
    CalendarDate date;
    int posRow;
    int posCol;
    // 当天有账单
    boolean hasAccount;
    // 当天有警示
    boolean hasWarning;

    public Day(State state, CalendarDate date, int posRow, int posCol) {
        this.state = state;
        this.date = date;
        this.posRow = posRow;
        this.posCol = posCol;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }

    public int getPosRow() {
        return posRow;
    }

    public int getPosCol() {
        return posCol;
    }

    public boolean isHasAccount() {
        return hasAccount;
    }

    public void setHasAccount(boolean hasAccount) {
        this.hasAccount = hasAccount;
    }

    public boolean isHasWarning() {
        return hasWarning;
    }
}
