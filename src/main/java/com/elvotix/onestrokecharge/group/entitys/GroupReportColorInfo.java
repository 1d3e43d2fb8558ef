package com.elvotix.onestrokecharge.group.entitys;

/**
 * 报表中一个分类的占比
 */
public class GroupReportColorInfo {
    String name;
    // 0..1
    float percent;
    // #RRGGBB
    String color;
    double totalConsume;

    public String getName() {
        return name;
    }

    public float getPercent() {
        return percent;
    }

    public String getColor() {
        return color;
    }

    public double getTotalConsume() {
        return totalConsume;
    }
}
