/*
 * Carries one circle's display and summary data, such as name, class, cover, announcement, member
 * count and total consumption. Several string fields start as empty strings, so their getters
 * return non-null until a setter stores null. It implements Serializable, so the object and its
 * userlist of GroupUserInfo entries are written together by Java serialization.
 */
package com.elvotix.onestrokecharge.group.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's shape. Adding,
 * removing or retyping a field makes instances serialized before the change fail to deserialize.
 */
public class CircleData implements Serializable {
    int account_id;
    int create_user_id;
    int user_num;
    int class_id;
    /**
     * name, className, cover and announcement default to empty strings, while icon,
     * background_image and date_desc below default to null, so callers must check those three for
     * null.
     */
    String name = "";
    double consume = 0;
    String className = "";
    /**
     * Serializing this object also serializes this list, which succeeds only if the list
     * implementation and every GroupUserInfo in it are serializable; a null list is written as
     * null.
     */
    List<GroupUserInfo> userlist; //头像列表
    String cover = "";
    String announcement = "";//公告
    long create_time;
    long last_action_time;
    String icon;
    String background_image;
    String date_desc;

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public int getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(int create_user_id) {
        this.create_user_id = create_user_id;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getConsume() {
        return consume;
    }

    public void setConsume(double consume) {
        this.consume = consume;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<GroupUserInfo> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<GroupUserInfo> userlist) {
        this.userlist = userlist;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getLast_action_time() {
        return last_action_time;
    }

    public void setLast_action_time(long last_action_time) {
        this.last_action_time = last_action_time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public String getDate_desc() {
        return date_desc;
    }

    public void setDate_desc(String date_desc) {
        this.date_desc = date_desc;
    }
}
