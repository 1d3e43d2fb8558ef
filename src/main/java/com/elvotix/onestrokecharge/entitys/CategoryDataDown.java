/*
 * Holds one category entry with every field kept as a String, including ids, type, sort order and
 * flags. Nothing here converts or checks the values, so any numeric parsing is left to the code
 * that reads the getters.
 */
package com.elvotix.onestrokecharge.entitys;

/**
 * json解析类别
 **/

public class CategoryDataDown {
    /**
     * All fields are private and null until their setter runs; each accessor only assigns or
     * returns.
     */
    private String cateId;
    private String accountId;
    private String name;
    /**
     * Kept as text, so any test against 1 or 0 is a string comparison rather than an int one.
     */
    private String catType;//1或0
    private String userId;
    private String sort;
    private String hide;
    /**
     * Also text, so the 1/2 check described beside it compares strings.
     */
    private String isDelete;//1或2在本地为增加，其他为修改
    private String clientUuid;

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCatType(String catType) {
        this.catType = catType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public String getCateId() {
        return cateId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public String getCatType() {
        return catType;
    }

    public String getUserId() {
        return userId;
    }

    public String getSort() {
        return sort;
    }

    public String getHide() {
        return hide;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getClientUuid() {
        return clientUuid;
    }


}
