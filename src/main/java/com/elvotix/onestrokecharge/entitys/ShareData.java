package com.elvotix.onestrokecharge.entitys;

/**
 * 服务器下发的分享内容
 */
public class ShareData {
    private String title;
    private String description;
    private String url;
    private String icon;
    private String image;
    // 小程序
    private String appId;
    private String path;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getAppId() {
        return appId;
    }

    public String getPath() {
        return path;
    }
}
