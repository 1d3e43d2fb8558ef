package com.elvotix.onestrokecharge.entitys;

/**
 * 网页筛选菜单项
 */
public class CourseFilterMenuInfo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
