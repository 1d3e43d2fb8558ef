/*
 * Holds the summary figures for one group and the current user as a plain bean, filled through its
 * setters and read back through matching getters, with no logic between them. The string fields
 * start as empty strings and the numbers as zero, so a fresh instance reads as a blank report
 * rather than holding nulls.
 */
package com.elvotix.onestrokecharge.group.entitys;

/**
 * 汇总的返回实体类
 */
public class GroupReportMyData {
   /**
    * Starting at "" keeps getGroupName, getAdd_date, getUserSettle and getAnnouncement non-null
    * until a setter is handed null.
    */
   String groupName="";
   String add_date="";
   /**
    * The three user counts are stored independently; nothing here checks that groupUserNum agrees
    * with groupUnJoinUserNum or groupRealityUserNum.
    */
   int groupUserNum;
   double groupBalance;
   double groupConsume;
   double groupRecharge;
   double userBalance;
   double userConsume;
   /**
    * Unlike the other user amounts, userSettle is kept as text, so any number formatting is left
    * to whoever sets it.
    */
   String userSettle="";
   int rechargeCount;
   int groupUnJoinUserNum;
   int groupRealityUserNum;
   String announcement="";

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public int getGroupUserNum() {
        return groupUserNum;
    }

    public void setGroupUserNum(int groupUserNum) {
        this.groupUserNum = groupUserNum;
    }

    public double getGroupBalance() {
        return groupBalance;
    }

    public void setGroupBalance(double groupBalance) {
        this.groupBalance = groupBalance;
    }

    public double getGroupConsume() {
        return groupConsume;
    }

    public void setGroupConsume(double groupConsume) {
        this.groupConsume = groupConsume;
    }

    public double getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(double userBalance) {
        this.userBalance = userBalance;
    }

    public double getUserConsume() {
        return userConsume;
    }

    public void setUserConsume(double userConsume) {
        this.userConsume = userConsume;
    }

    public String getUserSettle() {
        return userSettle;
    }

    public void setUserSettle(String userSettle) {
        this.userSettle = userSettle;
    }

    public int getRechargeCount() {
        return rechargeCount;
    }

    public void setRechargeCount(int rechargeCount) {
        this.rechargeCount = rechargeCount;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public int getGroupUnJoinUserNum() {
        return groupUnJoinUserNum;
    }

    public void setGroupUnJoinUserNum(int groupUnJoinUserNum) {
        this.groupUnJoinUserNum = groupUnJoinUserNum;
    }

    public int getGroupRealityUserNum() {
        return groupRealityUserNum;
    }

    public void setGroupRealityUserNum(int groupRealityUserNum) {
        this.groupRealityUserNum = groupRealityUserNum;
    }

    public double getGroupRecharge() {
        return groupRecharge;
    }

    public void setGroupRecharge(double groupRecharge) {
        this.groupRecharge = groupRecharge;
    }
}
