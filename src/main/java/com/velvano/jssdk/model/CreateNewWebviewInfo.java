package com.velvano.jssdk.model;

/**
 * 页面要求打开的新网页：url，或本地页面 type 的 action 加 args；defaultBrowser 时用系统浏览器
 */
public class CreateNewWebviewInfo {
    private String url;
    private String title;
    private String action;
    private String type;
    private String args;
    private boolean defaultBrowser;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public String getArgs() {
        return args;
    }

    public boolean isDefaultBrowser() {
        return defaultBrowser;
    }
}
