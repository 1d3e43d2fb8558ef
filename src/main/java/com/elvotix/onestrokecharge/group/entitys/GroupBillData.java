/*
 * Describes one group bill together with the people involved, holding nested lists of further
 * GroupBillData for payers, debtors and avatars, plus GroupUserInfo entries for the creator and
 * the parties. Everything is plain state behind getters and setters with no validation. It
 * implements Serializable, so writing one instance writes its whole graph of nested bills and user
 * entries. Most string fields start as empty strings, while the list fields, creater and img start
 * as null.
 */
package com.elvotix.onestrokecharge.group.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so any field change alters the runtime-derived one, and
 * serialized instances written before the change no longer deserialize.
 */
public class GroupBillData implements Serializable {

    int id;
    int account_id;
    int user_id;
    int charge_id;
    int cat_type;
    int pay_type;//付款方式
    int cate_id;
    int consume_num;
    int recharge_num;
    /**
     * is_paid, is_deduct and is_delete are ints here, whereas ChargeData keeps is_paid as a
     * boolean and the other two as longs; modify_time below is a long, where ChargeData uses an
     * int.
     */
    int is_paid;
    int is_deduct;
    int is_delete;
    double value;
    /**
     * average and average_value are separate fields with separate accessors; nothing here derives
     * one from the other or from value.
     */
    double average;
    double average_value;
    long add_time;
    long modify_time;
    /**
     * Strings initialized to empty so that their getters return non-null on a freshly built
     * object; a setter given null still stores null.
     */
    String add_date = "";
    String update_time="";
    String charge_date = "";
    String true_add_date ="";
    String remark = "";
    String description = "";
    String account_name = "";
    String nickname = "";
    String avator = "";
    /**
     * creater has no default object, so it stays null until set, and code reading it must check
     * for null.
     */
    GroupUserInfo creater;
    /**
     * img is an array of strings here, while ChargeData holds a single img string. setImg stores
     * the given array reference and getImg returns that same array, so changes to its elements are
     * shared with the caller.
     */
    String[] img = null;
    List<GroupUserInfo> groupUser;//收欠款人、付款人
    /**
     * payArr, consumeArr, userlist, payer and customer hold nested GroupBillData objects, so a
     * bill can contain bills. Java serialization follows these references recursively and writes a
     * shared object only once, using back-references for repeats and cycles.
     */
    List<GroupBillData> payArr;//付欠款人列表
    List<GroupBillData> consumeArr;//收欠款人列表
    /**
     * cate_fid, charge_time and user_num have no initializer, so they read as 0 until set.
     */
    int cate_fid;
    long charge_time;
    int user_num;
    /**
     * icon, background_image, cate_name and class_name default to empty strings, unlike
     * CircleData, where icon and background_image start null.
     */
    String icon="";//圈子头像
    String background_image="";//圈子背景
    String cate_name="";//类别
    String class_name="";//圈子类别
    /**
     * Unlike CircleData.userlist, which holds GroupUserInfo, this avatar list holds GroupBillData
     * elements.
     */
    List<GroupBillData> userlist;//头像列表
    /**
     * unpaid_num is a stored count; nothing here keeps it in step with the length of any of the
     * lists.
     */
    int unpaid_num;
    List<GroupBillData> payer;//付欠款人列表
    List<GroupBillData> customer;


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

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public int getIs_deduct() {
        return is_deduct;
    }

    public void setIs_deduct(int is_deduct) {
        this.is_deduct = is_deduct;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getAverage() {
        return average;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public double getAverage_value() {
        return average_value;
    }

    public void setAverage_value(double average_value) {
        this.average_value = average_value;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public long getModify_time() {
        return modify_time;
    }

    public void setModify_time(long modify_time) {
        this.modify_time = modify_time;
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

    public String[] getImg() {
        return img;
    }

    public void setImg(String[] img) {
        this.img = img;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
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

    public List<GroupUserInfo> getGroupUser() {
        return groupUser;
    }

    public void setGroupUser(List<GroupUserInfo> groupUser) {
        this.groupUser = groupUser;
    }

    public List<GroupBillData> getPayArr() {
        return payArr;
    }

    public void setPayArr(List<GroupBillData> payArr) {
        this.payArr = payArr;
    }

    public List<GroupBillData> getConsumeArr() {
        return consumeArr;
    }

    public void setConsumeArr(List<GroupBillData> consumeArr) {
        this.consumeArr = consumeArr;
    }

    public int getCate_fid() {
        return cate_fid;
    }

    public void setCate_fid(int cate_fid) {
        this.cate_fid = cate_fid;
    }

    public long getCharge_time() {
        return charge_time;
    }

    public void setCharge_time(long charge_time) {
        this.charge_time = charge_time;
    }

    public String getTrue_add_date() {
        return true_add_date;
    }

    public void setTrue_add_date(String true_add_date) {
        this.true_add_date = true_add_date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCharge_date() {
        return charge_date;
    }

    public void setCharge_date(String charge_date) {
        this.charge_date = charge_date;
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

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public List<GroupBillData> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<GroupBillData> userlist) {
        this.userlist = userlist;
    }

    public int getUnpaid_num() {
        return unpaid_num;
    }

    public void setUnpaid_num(int unpaid_num) {
        this.unpaid_num = unpaid_num;
    }

    public List<GroupBillData> getCustomer() {
        return customer;
    }

    public void setCustomer(List<GroupBillData> customer) {
        this.customer = customer;
    }

    public List<GroupBillData> getPayer() {
        return payer;
    }

    public void setPayer(List<GroupBillData> payer) {
        this.payer = payer;
    }

    public GroupUserInfo getCreater() {
        return creater;
    }

    public void setCreater(GroupUserInfo creater) {
        this.creater = creater;
    }
}
