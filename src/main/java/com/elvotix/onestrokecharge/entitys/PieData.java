package com.elvotix.onestrokecharge.entitys;

/**
 * 饼图中一个分类的数据
 */
public class PieData {
    private String cateName;
    // 分类 uid
    private String type;
    private String bookid;
    private float value;
    private double percent;
    private int color;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public double getPercent() {
        return percent;
    }

    public int getColor() {
        return color;
    }
}
