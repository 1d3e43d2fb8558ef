/*
 * Holds one charge entry as mutable fields, each read and written through a getter and setter with
 * no checks or conversion, so any value set, including a null string, comes back unchanged.
 * CollectListData groups instances of it into a paid list and an unpaid list. The flags is_paid,
 * is_deduct and is_delete have different types here than the like-named fields in GroupBillData,
 * so moving values between the two classes needs an explicit conversion.
 */
package com.elvotix.onestrokecharge.group.entitys;

/**
 * With no constructor declared, the default one leaves the ints at 0, the doubles at 0.0, the
 * strings null and is_paid false. The class does not implement Serializable, unlike CircleData and
 * GroupBillData.
 */
public class ChargeData {
    /**
     * Fields are package-private, so other classes in this package can read or change them without
     * going through the accessors.
     */
    int id;
    int account_id;
    int user_id;
    int charge_id;
    int cat_type;
    int pay_type;
    int cate_id;
    int consume_num;
    int recharge_num;
    /**
     * modify_time is an int here while add_time is a long, and GroupBillData keeps both as longs,
     * so a modify_time outside the int range cannot be stored in this class.
     */
    int modify_time;
    int user_num;
    double value;
    double average_value;
    String add_date;
    String remark;
    String description;
    String img;
    String true_add_date;
    String account_name;
    /**
     * is_paid is a boolean here but an int in GroupBillData, and is_deduct and is_delete below are
     * longs where GroupBillData uses ints.
     */
    boolean is_paid;
    long add_time;
    long is_deduct;
    long is_delete;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCharge_id() {
        return charge_id;
    }

    public void setCharge_id(int charge_id) {
        this.charge_id = charge_id;
    }

    public int getCat_type() {
        return cat_type;
    }

    public void setCat_type(int cat_type) {
        this.cat_type = cat_type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public int getConsume_num() {
        return consume_num;
    }

    public void setConsume_num(int consume_num) {
        this.consume_num = consume_num;
    }

    public int getRecharge_num() {
        return recharge_num;
    }

    public void setRecharge_num(int recharge_num) {
        this.recharge_num = recharge_num;
    }

    public int getModify_time() {
        return modify_time;
    }

    public void setModify_time(int modify_time) {
        this.modify_time = modify_time;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getAverage_value() {
        return average_value;
    }

    public void setAverage_value(double average_value) {
        this.average_value = average_value;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTrue_add_date() {
        return true_add_date;
    }

    public void setTrue_add_date(String true_add_date) {
        this.true_add_date = true_add_date;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    /**
     * The getter name puts the usual is prefix in front of the field name is_paid, which gives
     * isIs_paid.
     */
    public boolean isIs_paid() {
        return is_paid;
    }

    public void setIs_paid(boolean is_paid) {
        this.is_paid = is_paid;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public long getIs_deduct() {
        return is_deduct;
    }

    public void setIs_deduct(long is_deduct) {
        this.is_deduct = is_deduct;
    }

    public long getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(long is_delete) {
        this.is_delete = is_delete;
    }
}
