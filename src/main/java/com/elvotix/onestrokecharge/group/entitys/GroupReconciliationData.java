package com.elvotix.onestrokecharge.group.entitys;

import java.util.List;

/**
 * 全员对账中一个成员。balance > 0 还需付款 (payArr)，< 0 待收款 (reveiceArr)
 */
public class GroupReconciliationData {
    int user_id;
    String nickname;
    String avator;
    double balance;
    List<GroupSettlementData> payArr;
    List<GroupSettlementData> reveiceArr;

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvator() {
        return avator;
    }

    public double getBalance() {
        return balance;
    }

    public List<GroupSettlementData> getPayArr() {
        return payArr;
    }

    public List<GroupSettlementData> getReveiceArr() {
        return reveiceArr;
    }
}
