package com.elvotix.onestrokecharge.group.entitys;

/**
 * 群经费汇总
 */
public class GroupChargeData {
    double recharge;
    double consume;
    double balance;

    public double getRecharge() {
        return recharge;
    }

    public double getConsume() {
        return consume;
    }

    public double getBalance() {
        return balance;
    }
}
