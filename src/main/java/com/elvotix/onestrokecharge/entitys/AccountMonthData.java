package com.elvotix.onestrokecharge.entitys;

/**
 * 我的账单：按月汇总的一行
 */
public class AccountMonthData {
    // yyyy-MM
    private String date;
    private String year;
    private double income;
    private double pay;
    // 1 = 显示年份标题
    private int isShowYear;
    private int isShowTitle;
    // 1 = 该年最后一条
    private int isGroupLastItem;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getPay() {
        return pay;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public int getIsShowYear() {
        return isShowYear;
    }

    public void setIsShowYear(int isShowYear) {
        this.isShowYear = isShowYear;
    }

    public int getIsShowTitle() {
        return isShowTitle;
    }

    public void setIsShowTitle(int isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public int getIsGroupLastItem() {
        return isGroupLastItem;
    }

    public void setIsGroupLastItem(int isGroupLastItem) {
        this.isGroupLastItem = isGroupLastItem;
    }
}
