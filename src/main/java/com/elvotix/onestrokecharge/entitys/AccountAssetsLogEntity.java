package com.elvotix.onestrokecharge.entitys;

/**
 * 资产账户流水日志上传实体，字段名即 V4_Account_Asset/SysncUpLog 的 JSON 字段
 */
public class AccountAssetsLogEntity {
    // add, edit, del
    private String actionType;
    private String assetId;
    private String uid;
    private double amount;
    private String remark;
    private String assetLogId;
    private double balance;
    private String version;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAssetLogId() {
        return assetLogId;
    }

    public void setAssetLogId(String assetLogId) {
        this.assetLogId = assetLogId;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
