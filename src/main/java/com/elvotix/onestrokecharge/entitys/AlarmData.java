package com.elvotix.onestrokecharge.entitys;

import java.io.Serializable;
import java.util.Set;

/**
 * 记账提醒（本地保存）
 */
public class AlarmData implements Serializable {
    private int id;
    private int type;
    // {时, 分}
    private int[] alarmTime;
    // 星期几，1 = 周一 … 7 = 周日
    private Set<Integer> days;
    private String remark;
    private boolean open;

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

    public int[] getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(int[] alarmTime) {
        this.alarmTime = alarmTime;
    }

    public Set<Integer> getDays() {
        return days;
    }

    public void setDays(Set<Integer> days) {
        this.days = days;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
