package com.velvano.jssdk.model;

/**
 * 横竖屏状态
 */
public class OrientationStatusInfo {
    private String orientation;

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
