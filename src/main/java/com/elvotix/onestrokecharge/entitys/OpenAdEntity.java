/*
 * Describes a launch ad as text fields: whether it shows, whether a skip button shows and its
 * label, the show-time flag and value, a start and end time, the image, the skip link and target,
 * and a size. Every field starts as an empty string, so a fresh instance never returns null from a
 * getter unless a setter was given null. The class implements Serializable, so an instance can be
 * passed through Java serialization as a whole.
 */
package com.elvotix.onestrokecharge.entitys;

import java.io.Serializable;

public class OpenAdEntity implements Serializable {

    /**
     * isShow :
     * isShowSkipButton :
     * skipButtonContent :
     * isShowShowTime :
     * showTime :
     * startTime :
     * endTime :
     * image :
     * skipHref :
     * skipTarget :
     * size :
     */

    private String isShow = "";
    private String isShowSkipButton = "";
    private String skipButtonContent = "";
    private String isShowShowTime = "";
    /**
     * showTime, startTime, endTime and size are all kept as strings. Any numeric or time
     * comparison needs the caller to parse them first, and an empty string must be handled as the
     * unset case.
     */
    private String showTime = "";
    private String startTime = "";
    private String endTime = "";
    private String image = "";
    /**
     * skipHref and skipTarget are stored as given; nothing here checks that the link is well
     * formed.
     */
    private String skipHref = "";
    private String skipTarget = "";
    private String size = "";

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsShowSkipButton() {
        return isShowSkipButton;
    }

    public void setIsShowSkipButton(String isShowSkipButton) {
        this.isShowSkipButton = isShowSkipButton;
    }

    public String getSkipButtonContent() {
        return skipButtonContent;
    }

    public void setSkipButtonContent(String skipButtonContent) {
        this.skipButtonContent = skipButtonContent;
    }

    public String getIsShowShowTime() {
        return isShowShowTime;
    }

    public void setIsShowShowTime(String isShowShowTime) {
        this.isShowShowTime = isShowShowTime;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSkipHref() {
        return skipHref;
    }

    public void setSkipHref(String skipHref) {
        this.skipHref = skipHref;
    }

    public String getSkipTarget() {
        return skipTarget;
    }

    public void setSkipTarget(String skipTarget) {
        this.skipTarget = skipTarget;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
