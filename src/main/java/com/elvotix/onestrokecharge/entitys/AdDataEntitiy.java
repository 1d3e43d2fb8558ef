/*
 * Plain holder for one advertisement's settings: type, description, tips, link, image, a list of
 * video SDK type strings and a onceAgain string. It has only accessors, and
 * setVideoSkdType/getVideoSkdType read and write the videoSdkType field.
 */
package com.elvotix.onestrokecharge.entitys;

import java.util.List;

/*
 *广告的数据对象
 * */
public class AdDataEntitiy {

    private String adType;
    private String desc;
    private String tips;
    private String url;
    private String img;
    /**
     * Stores the list reference it is given, so the setter's caller and this object share one
     * list.
     */
    private List<String> videoSdkType;
    private String onceAgain;

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setVideoSkdType(List<String> videoSkdType) {
        this.videoSdkType = videoSkdType;
    }

    public String getAdType() {
        return adType;
    }

    public String getDesc() {
        return desc;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public List<String> getVideoSkdType() {
        return videoSdkType;
    }

    public String getOnceAgain() {
        return onceAgain;
    }

    public void setOnceAgain(String onceAgain) {
        this.onceAgain = onceAgain;
    }
}
