package com.elvotix.onestrokecharge.entitys;

/**
 * 账单同步上传实体，字段名即 V4_Account_Charge/SysncUp 的 JSON 字段
 */
public class SyncAccountDetailData {
    // 本地 uid
    private int id;
    // 服务端 id
    private int chargeId;
    private long accountId;
    private int cateId;
    private String clientCateUuid;
    // 0 支出，1 收入
    private int catType;
    private double value;
    private String remark;
    // 图片地址的 JSON 数组
    private String img;
    private int payType;
    private int isUploaded;
    // add, edit, del, sync
    private String actionType;
    private String date;
    private long chargeTime;
    private long addTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChargeId() {
        return chargeId;
    }

    public void setChargeId(int chargeId) {
        this.chargeId = chargeId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setClientCateUuid(String clientCateUuid) {
        this.clientCateUuid = clientCateUuid;
    }

    public int getCatType() {
        return catType;
    }

    public void setCatType(int catType) {
        this.catType = catType;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setChargeTime(long chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
