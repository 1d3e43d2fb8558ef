package com.elvotix.onestrokecharge.entitys;

/**
 * 报表页底部的广告条目（标题与链接）
 */
public class ADData {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
