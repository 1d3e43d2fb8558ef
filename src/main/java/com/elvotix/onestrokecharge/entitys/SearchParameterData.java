package com.elvotix.onestrokecharge.entitys;

/**
 * 账单搜索条件。years/months/cates 为逗号分隔的带引号值
 */
public class SearchParameterData {
    // 按区间 start~end (yyyy-MM) 查询
    private boolean between;
    private String start;
    private String end;
    private String years;
    private String months;
    private String cates;
    private boolean allPay;
    private boolean allIncome;

    public boolean isBetween() {
        return between;
    }

    public void setBetween(boolean between) {
        this.between = between;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getCates() {
        return cates;
    }

    public void setCates(String cates) {
        this.cates = cates;
    }

    public boolean isAllPay() {
        return allPay;
    }

    public void setAllPay(boolean allPay) {
        this.allPay = allPay;
    }

    public boolean isAllIncome() {
        return allIncome;
    }

    public void setAllIncome(boolean allIncome) {
        this.allIncome = allIncome;
    }
}
