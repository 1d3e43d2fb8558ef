package com.elvotix.onestrokecharge.group.entitys;

import java.util.List;

/**
 * 群账本的消费分类，sub 为子分类
 */
public class GroupCategoryData {
    int id;
    String name;
    String icon;
    List<GroupCategoryData> sub;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<GroupCategoryData> getSub() {
        return sub;
    }
}
