package com.elvotix.onestrokecharge.entitys;

/**
 * 报表中分类排行的一行。分类模式下每行是一笔账单
 */
public class RankItem {
    // 分类 uid
    private String type;
    private double total;
    // 占总额的比例 0..1
    private double percent;
    // 占最大一行的比例，决定条形长度
    private double widthPercent;
    private String remark;
    // {年, 月, 日, 时, 分}
    private int[] date;
    // 超出以往日均的警示
    private boolean alert;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public double getWidthPercent() {
        return widthPercent;
    }

    public void setWidthPercent(double widthPercent) {
        this.widthPercent = widthPercent;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int[] getDate() {
        return date;
    }

    public void setDate(int[] date) {
        this.date = date;
    }

    /**
     * The date as "yyyy/MM/dd".
     */
    public String getDateTime() {
        return String.format("%d/%02d/%02d", date[0], date[1], date[2]);
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }
}
