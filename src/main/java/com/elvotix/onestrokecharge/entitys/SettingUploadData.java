/*
 * Holds five setting values as a plain mutable record with no logic: two int flags that read 0
 * until set and three strings that read null until set, each with a getter and setter. Code in the
 * same package can also reach the fields directly, because they have no access modifier.
 */
package com.elvotix.onestrokecharge.entitys;

public class SettingUploadData {
    String BUDGET ; //预算
    int IS_VOICE_OPEN;
    String CONS_ACCOUT_DAYS;
    String ACCOUT_REMIND;//记账提醒
    int IS_FOUDS_TRANSFER_OPEN;

    /**
     * The text after "get" starts with two capitals, so the JavaBeans naming rule keeps the
     * property name as IS_VOICE_OPEN and does not lowercase its first letter.
     */
    public int getIS_VOICE_OPEN() {
        return IS_VOICE_OPEN;
    }

    public void setIS_VOICE_OPEN(int IS_VOICE_OPEN) {
        this.IS_VOICE_OPEN = IS_VOICE_OPEN;
    }

    public int getIS_FOUDS_TRANSFER_OPEN() {
        return IS_FOUDS_TRANSFER_OPEN;
    }

    public void setIS_FOUDS_TRANSFER_OPEN(int IS_FOUDS_TRANSFER_OPEN) {
        this.IS_FOUDS_TRANSFER_OPEN = IS_FOUDS_TRANSFER_OPEN;
    }

    public String getCONS_ACCOUT_DAYS() {
        return CONS_ACCOUT_DAYS;
    }

    public void setCONS_ACCOUT_DAYS(String CONS_ACCOUT_DAYS) {
        this.CONS_ACCOUT_DAYS = CONS_ACCOUT_DAYS;
    }

    public String getACCOUT_REMIND() {
        return ACCOUT_REMIND;
    }

    public void setACCOUT_REMIND(String ACCOUT_REMIND) {
        this.ACCOUT_REMIND = ACCOUT_REMIND;
    }

    public String getBUDGET() {
        return BUDGET;
    }

    public void setBUDGET(String BUDGET) {
        this.BUDGET = BUDGET;
    }
}
