/*
 * Holds message settings: budget, reminder and billing-cycle text, a user id and two on/off
 * switches.
 */
package com.elvotix.onestrokecharge.entitys;

/**
 * 消息 设置信息
 */
public class SettingInfo{
    /**
     * The string fields start as empty strings and the booleans as false, so a fresh instance
     * never returns null from a getter.
     */
    String budget="";//预算
    String accout_remind="";//流水设置提醒
    String cons_accout_days="";//xx日至次月xx日账单周期
    /**
     * Package-private and without accessors, so only code in this package or reflection can read
     * or set it; it defaults to 0.
     */
    int user_id;
    boolean is_voice_open;//是否打开语音
    boolean is_fouds_transfer_open; //是否打开额度转移功能

    public boolean isIs_voice_open() {
        return is_voice_open;
    }

    public void setIs_voice_open(boolean is_voice_open) {
        this.is_voice_open = is_voice_open;
    }

    public boolean isIs_fouds_transfer_open() {
        return is_fouds_transfer_open;
    }

    public void setIs_fouds_transfer_open(boolean is_fouds_transfer_open) {
        this.is_fouds_transfer_open = is_fouds_transfer_open;
    }

    public String getCons_accout_days() {
        return cons_accout_days;
    }

    public void setCons_accout_days(String cons_accout_days) {
        this.cons_accout_days = cons_accout_days;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getAccout_remind() {
        return accout_remind;
    }

    public void setAccout_remind(String accout_remind) {
        this.accout_remind = accout_remind;
    }
}
