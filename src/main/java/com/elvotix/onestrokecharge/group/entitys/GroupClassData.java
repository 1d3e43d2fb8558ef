package com.elvotix.onestrokecharge.group.entitys;

import java.io.Serializable;

/**
 * 账本类别
 */
public class GroupClassData implements Serializable {
    int id;
    String name;
    String icon;
    String title;
    String description;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
