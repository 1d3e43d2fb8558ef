package com.elvotix.onestrokecharge.customerview.wheelview.common;

/**
 * 滚轮中的一项
 */
public class WheelData {
    private int id;
    private String name;
    private String tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
