/*
 * Describes one settlement transfer: a paying user, a receiving user and the amount between them.
 * Each user is given both by id and by a GroupUserInfo object.
 */
package com.elvotix.onestrokecharge.group.entitys;

/**
 * 全部结算返回实体类
 */
public class GroupSettlementData {
    int payUserId;
    /**
     * The id and the info object have separate setters, so the info can still be null while the id
     * is set.
     */
    GroupUserInfo payUserInfo;
    int receiptUserId;
    GroupUserInfo receiptUserInfo;
    double value;

    public int getPayUserId() {
        return payUserId;
    }

    public void setPayUserId(int payUserId) {
        this.payUserId = payUserId;
    }

    public int getReceiptUserId() {
        return receiptUserId;
    }

    public void setReceiptUserId(int receiptUserId) {
        this.receiptUserId = receiptUserId;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public GroupUserInfo getPayUserInfo() {
        return payUserInfo;
    }

    public void setPayUserInfo(GroupUserInfo payUserInfo) {
        this.payUserInfo = payUserInfo;
    }

    public GroupUserInfo getReceiptUserInfo() {
        return receiptUserInfo;
    }

    public void setReceiptUserInfo(GroupUserInfo receiptUserInfo) {
        this.receiptUserInfo = receiptUserInfo;
    }
}
