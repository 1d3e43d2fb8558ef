package com.elvotix.onestrokecharge.entitys;

/**
 * 连续记账信息，时间为秒
 */
public class SuccessiveAccountingData {
    private long startTime;
    private long lastOpenTime;
    // 连续天数
    private int severalNumber;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getLastOpenTime() {
        return lastOpenTime;
    }

    public void setLastOpenTime(long lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    public int getSeveralNumber() {
        return severalNumber;
    }

    public void setSeveralNumber(int severalNumber) {
        this.severalNumber = severalNumber;
    }
}
