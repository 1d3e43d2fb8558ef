package com.elvotix.onestrokecharge.group.entitys;

/**
 * 结算历史的一条
 */
public class BillHistory {
    String description;

    public String getDescription() {
        return description;
    }
}
