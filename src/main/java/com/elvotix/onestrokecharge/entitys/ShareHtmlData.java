package com.elvotix.onestrokecharge.entitys;

/**
 * 网页要求的分享内容，cate 为分享方式
 */
public class ShareHtmlData {
    private int cate;
    private String title;
    private String description;
    private String url;
    private String icon;
    private String image;
    // 小程序
    private String appId;
    private String path;

    public int getCate() {
        return cate;
    }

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
