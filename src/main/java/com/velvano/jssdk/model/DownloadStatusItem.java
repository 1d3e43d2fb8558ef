package com.velvano.jssdk.model;

/**
 * 课时下载进度事件
 */
public class DownloadStatusItem {
    private String periodId;
    private int downloadPercent;
    private int speed;
    private String downloadState;

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }
}
