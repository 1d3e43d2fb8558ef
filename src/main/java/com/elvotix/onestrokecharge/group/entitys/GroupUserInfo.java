package com.elvotix.onestrokecharge.group.entitys;

import java.io.Serializable;

/**
 * 群成员
 */
public class GroupUserInfo implements Serializable {
    int user_id;
    String nickname;
    String avator;
    String mobile;
    // 1 = 虚拟成员
    int is_dummy;
    int from;

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvator() {
        return avator;
    }

    public String getMobile() {
        return mobile;
    }

    public int getIs_dummy() {
        return is_dummy;
    }

    public int getFrom() {
        return from;
    }
}
