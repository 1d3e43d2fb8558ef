package com.elvotix.onestrokecharge.entitys;

import java.util.Date;

/**
 * 本月账单明细的一行。itemType 0 明细，1 表头
 */
public class CurrentMonthAccountDetailEntitys {
    private int itemType;
    private Date date;
    private int userId;
    private String cateName;
    private String payType;
    private String money;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
