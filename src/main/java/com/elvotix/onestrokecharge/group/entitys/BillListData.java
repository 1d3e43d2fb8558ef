package com.elvotix.onestrokecharge.group.entitys;

/**
 * 结算记录的一条
 */
public class BillListData {
    String charge_date;
    String description;

    public String getCharge_date() {
        return charge_date;
    }

    public String getDescription() {
        return description;
    }
}
