package com.elvotix.onestrokecharge.group.entitys;

/**
 * 某人的金额（以 JSON 上传）
 */
public class PersonMoneyData {
    int user_id;
    double value;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
