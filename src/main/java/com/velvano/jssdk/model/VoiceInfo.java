package com.velvano.jssdk.model;

/**
 * 音视频事件内容，时间单位随调用方
 */
public class VoiceInfo {
    private String localId;
    private int duration;
    private int currentTime;

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }
}
