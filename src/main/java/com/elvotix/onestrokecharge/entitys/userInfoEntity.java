package com.elvotix.onestrokecharge.entitys;

/**
 * 账本成员。type 0 成员，2 添加成员格，3 删除成员格
 */
public class userInfoEntity {
    private String userId;
    private String nickname;
    private String avator;
    // 1 = 账本创建者
    private String administrator;
    // 1 仅自己，2 所有账本
    private String permission;
    // 1 = 记账提醒
    private int chargeRemain;
    private String isDelete;
    private int type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getAdministrator() {
        return administrator;
    }

    public void setAdministrator(String administrator) {
        this.administrator = administrator;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public int getChargeRemain() {
        return chargeRemain;
    }

    public void setChargeRemain(int chargeRemain) {
        this.chargeRemain = chargeRemain;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
