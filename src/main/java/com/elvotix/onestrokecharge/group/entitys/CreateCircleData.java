package com.elvotix.onestrokecharge.group.entitys;

/**
 * 新建账本时填写的内容
 */
public class CreateCircleData {
    // 账本类型
    int id;
    String name;
    int member;
    double money;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
