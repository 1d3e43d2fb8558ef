package com.elvotix.onestrokecharge.entitys;

/**
 * 删除账本成员请求的一项（以 JSON 上传）
 */
public class DelMemberReq {
    private String accountId;
    private String userId;
    private String permission;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
