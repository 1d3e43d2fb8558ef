/*
 * Holds the settings for one web view page: title, address, page type, flags for hiding the title
 * bar, menu and back view or for showing a video player, and optional video details. Plain getters
 * and setters carry each value, and no method checks or changes it.
 */
package com.elvotix.onestrokecharge.entitys;

import com.velvano.jssdk.model.PlayVideoInfo;

import java.io.Serializable;

public class WebviewInfo implements Serializable {

    private boolean hideTitleBar;
    /**
     * The three Boolean flags may be left null, and their getters turn null into false so callers
     * need no null check; hideTitleBar is a primitive and starts false by itself.
     */
    private Boolean hideMenu;
    private Boolean hideTitleBackview;
    private Boolean showVideoPlayer;
    private String title;
    private String url;
    private String pageType;
    /**
     * Java serialization of this object succeeds only if the PlayVideoInfo held here is
     * serializable too or is null.
     */
    private PlayVideoInfo playVideoInfo;

    public boolean isHideTitleBar() {
        return hideTitleBar;
    }

    public void setHideTitleBar(boolean hideTitleBar) {
        this.hideTitleBar = hideTitleBar;
    }

    public Boolean getHideMenu() {
        return hideMenu == null ? false : hideMenu;
    }

    public void setHideMenu(Boolean hideMenu) {
        this.hideMenu = hideMenu;
    }

    public Boolean getHideTitleBackview() {
        return hideTitleBackview == null ? false : hideTitleBackview;
    }

    public void setHideTitleBackview(Boolean hideTitleBackview) {
        this.hideTitleBackview = hideTitleBackview;
    }

    public Boolean getShowVideoPlayer() {
        return showVideoPlayer == null ? false : showVideoPlayer;
    }

    public void setShowVideoPlayer(Boolean showVideoPlayer) {
        this.showVideoPlayer = showVideoPlayer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public PlayVideoInfo getPlayVideoInfo() {
        return playVideoInfo;
    }

    public void setPlayVideoInfo(PlayVideoInfo playVideoInfo) {
        this.playVideoInfo = playVideoInfo;
    }
}
