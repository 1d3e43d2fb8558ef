package com.elvotix.onestrokecharge.entitys;

/**
 * 服务器旧格式的预算设置
 */
public class BudgetData {
    private int budgetType;
    private double budgetMoney;
    private int startDate;

    public int getBudgetType() {
        return budgetType;
    }

    public double getBudgetMoney() {
        return budgetMoney;
    }

    public int getStartDate() {
        return startDate;
    }
}
