package com.velvano.jssdk.model;

/**
 * 网络状态：是否在线及网络类型
 */
public class NetworkTypeInfo {
    private boolean onLine;
    private String networkType;

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
