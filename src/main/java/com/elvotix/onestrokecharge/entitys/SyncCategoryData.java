package com.elvotix.onestrokecharge.entitys;

/**
 * 分类同步上传实体，字段名即 V4_Account_Category/SysncUp 的 JSON 字段
 */
public class SyncCategoryData {
    private String clientUuid;
    private int cateId;
    private long accountId;
    private String name;
    private String icon;
    private int sort;
    private int catType;
    private int hide;
    private int isUploaded;
    // add, edit, del, sync
    private String actionType;

    public String getClientUuid() {
        return clientUuid;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setCatType(int catType) {
        this.catType = catType;
    }

    public void setHide(int hide) {
        this.hide = hide;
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
}
