package com.elvotix.onestrokecharge.entitys;

/**
 * 年度报表的一行。type 0 为月份汇总，1 为广告
 */
public class ReportData {
    private int type;
    // 0 起的月份
    private int month;
    private double pay;
    private double income;
    // 广告文字与链接
    private String text;
    private String url;

    public ReportData(int month) {
        this.month = month;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public double getPay() {
        return pay;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    /**
     * Income minus pay.
     */
    public double getBalance() {
        return income - pay;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
