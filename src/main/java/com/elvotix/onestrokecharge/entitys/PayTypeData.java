package com.elvotix.onestrokecharge.entitys;

/**
 * 支付方式（Constants.PayTypes）
 */
public class PayTypeData {
    private String name;
    private int icon;
    private double money;

    public PayTypeData(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public double getMoney() {
        return money;
    }
}
