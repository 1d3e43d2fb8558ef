package com.elvotix.onestrokecharge.entitys;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件统计中的一个动作节点，next 挂载其叶子动作
 */
public class ActionData {
    private String action;
    private int level;
    // 秒
    private long timeStamp;
    // 重复次数
    private int count = 1;
    private List<ActionData> next = new ArrayList<>();

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ActionData> getNext() {
        return next;
    }
}
