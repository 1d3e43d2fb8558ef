/*
 * Holds four long counters and one string identifier for an account, each with a getter and setter
 * and no logic.
 */
package com.elvotix.onestrokecharge.entitys;

public class VersionData {
    /**
     * These fields have no access modifier, so same-package code can bypass the accessors. The
     * longs read 0 and accountUuid reads null until set, and nothing here ties accountId to
     * accountUuid.
     */
    long accountId;
    long version;
    long versionTm;
    long categoryVersion;// 分类类型版本
    String accountUuid;

    public long getCategoryVersion() {
        return categoryVersion;
    }

    public void setCategoryVersion(long categoryVersion) {
        this.categoryVersion = categoryVersion;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getVersionTm() {
        return versionTm;
    }

    public void setVersionTm(long versionTm) {
        this.versionTm = versionTm;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }
}
