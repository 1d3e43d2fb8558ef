package com.elvotix.onestrokecharge.entitys;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个页面的事件统计日志，时间为秒
 */
public class LogData {
    private int level;
    private String controller;
    private String parentController;
    private String parentAction;
    private long startTime;
    private long endTime;
    private int actionNum;
    private List<ActionData> actions = new ArrayList<>();

    public void setLevel(int level) {
        this.level = level;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public void setParentController(String parentController) {
        this.parentController = parentController;
    }

    public void setParentAction(String parentAction) {
        this.parentAction = parentAction;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getActionNum() {
        return actionNum;
    }

    public void setActionNum(int actionNum) {
        this.actionNum = actionNum;
    }

    public List<ActionData> getActions() {
        return actions;
    }
}
