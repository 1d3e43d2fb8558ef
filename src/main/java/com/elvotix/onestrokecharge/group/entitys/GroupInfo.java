package com.elvotix.onestrokecharge.group.entitys;

/**
 * 群账本设置信息
 */
public class GroupInfo {
    String name;
    int user_num;
    int create_user_id;
    // 1 开，2 关
    int charge_notice;
    // 2 全员可记，1 仅群主
    int member_readonly;

    public String getName() {
        return name;
    }

    public int getUser_num() {
        return user_num;
    }

    public int getCreate_user_id() {
        return create_user_id;
    }

    public int getCharge_notice() {
        return charge_notice;
    }

    public int getMember_readonly() {
        return member_readonly;
    }
}
