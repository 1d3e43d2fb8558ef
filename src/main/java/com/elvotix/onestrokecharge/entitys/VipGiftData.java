/*
 * Holds a stand-alone record with a date, a show flag, one TipsEntity, one VipTitleEntity and a
 * list of DataEntity. Every field is mutable through a setter and stays null until set. Its shape
 * matches VipData.ActiveEntity, but the types are separate, so a value of one cannot be assigned
 * to the other.
 */
package com.elvotix.onestrokecharge.entitys;

import java.util.List;

public class VipGiftData {

    private String date;
    /**
     * show is text rather than a boolean, so any value the setter receives is accepted.
     */
    private String show;
    private TipsEntity tips;
    private VipTitleEntity vipTitle;
    private List<DataEntity> data;

    public void setShow(String show) {
        this.show = show;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTips(TipsEntity tips) {
        this.tips = tips;
    }

    public void setVipTitle(VipTitleEntity vipTitle) {
        this.vipTitle = vipTitle;
    }

    /**
     * The list reference is stored as given. Later changes to the caller's list, or to the list
     * getData returns, show up in this record.
     */
    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getShow() {
        return show;
    }

    public String getDate() {
        return date;
    }

    public TipsEntity getTips() {
        return tips;
    }

    public VipTitleEntity getVipTitle() {
        return vipTitle;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class TipsEntity {

        private String title;
        private String url;
        private String isShow;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * isShow is text as well, and it is independent of the outer show field.
         */
        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getIsShow() {
            return isShow;
        }
    }

    /**
     * VipTitleEntity and DataEntity have identical fields but stay distinct types, so code that
     * treats them alike has to copy values across.
     */
    public static class VipTitleEntity {

        private String title;
        private String content;
        private String imgs;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgs() {
            return imgs;
        }
    }

    public static class DataEntity {

        private String title;
        private String content;
        private String imgs;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgs() {
            return imgs;
        }
    }
}
