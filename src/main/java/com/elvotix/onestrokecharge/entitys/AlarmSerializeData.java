package com.elvotix.onestrokecharge.entitys;

import java.util.List;

/**
 * 上传到服务器的记账提醒，时间为 "H:M"，dayArray 以 1 为周日
 */
public class AlarmSerializeData {
    private int id;
    private int type;
    private String time;
    private List<Integer> dayArray;
    private String text;
    private boolean status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<Integer> getDayArray() {
        return dayArray;
    }

    public void setDayArray(List<Integer> dayArray) {
        this.dayArray = dayArray;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
