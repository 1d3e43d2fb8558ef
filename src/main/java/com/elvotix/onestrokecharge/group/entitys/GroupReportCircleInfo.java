/*
 * Holds per-circle totals for a report, using a subset of CircleData's fields with plain
 * accessors; GroupReportInfo keeps a list of these in accountArr.
 */
package com.elvotix.onestrokecharge.group.entitys;

/**
 * The class is not Serializable, and name has no default, so it reads as null until set, unlike
 * CircleData's empty-string name. consume is stored as given, with no rounding.
 */
public class GroupReportCircleInfo {
    int account_id;
    int create_user_id;
    int user_num;
    int class_id;
    double consume;

    String name;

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

    public double getConsume() {
        return consume;
    }

    public void setConsume(double consume) {
        this.consume = consume;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
