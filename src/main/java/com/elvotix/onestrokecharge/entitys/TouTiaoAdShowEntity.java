/*
 * Groups ad display settings into one serializable object. It holds top-level show switches as
 * strings, one ZhitouContentEntity, one ToutiaoContentEntity, and a Position record of named
 * switches. Only toutiaoAdShow has a non-null default ("0"); adShow, zhitouAdShow and the three
 * nested references stay null until set. Callers reading getPosition, getZhitouContent or
 * getToutiaoContent must therefore allow for null. None of the classes hold logic; every field
 * moves only through a plain getter and setter.
 */
package com.elvotix.onestrokecharge.entitys;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in the nested classes, so Java serialization derives one
 * from each class's shape. Adding, removing or retyping a field changes that value, and forms
 * serialized before the change will no longer load.
 */
public class TouTiaoAdShowEntity implements Serializable {

    private String adShow;
    /**
     * This is the only top-level string with a default. getToutiaoAdShow returns "0" on a fresh
     * instance, while getAdShow and getZhitouAdShow return null.
     */
    private String toutiaoAdShow="0";
    private String zhitouAdShow;
    private ZhitouContentEntity zhitouContent;
    private ToutiaoContentEntity toutiaoContent;
    private Position position;

    public String getAdShow() {
        return adShow;
    }

    public void setAdShow(String adShow) {
        this.adShow = adShow;
    }

    public void setToutiaoAdShow(String toutiaoAdShow) {
        this.toutiaoAdShow = toutiaoAdShow;
    }

    public void setZhitouAdShow(String zhitouAdShow) {
        this.zhitouAdShow = zhitouAdShow;
    }

    public void setZhitouContent(ZhitouContentEntity zhitouContent) {
        this.zhitouContent = zhitouContent;
    }

    public void setToutiaoContent(ToutiaoContentEntity toutiaoContent) {
        this.toutiaoContent = toutiaoContent;
    }

    public String getToutiaoAdShow() {
        return toutiaoAdShow;
    }

    public String getZhitouAdShow() {
        return zhitouAdShow;
    }

    public ZhitouContentEntity getZhitouContent() {
        return zhitouContent;
    }

    public ToutiaoContentEntity getToutiaoContent() {
        return toutiaoContent;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    /**
     * Unlike the other two nested classes, Position is an inner class. Each instance holds a
     * hidden reference to an enclosing TouTiaoAdShowEntity and can only be created through one, as
     * in outer.new Position(). Serializing a Position also serializes that enclosing object.
     */
    public class Position implements Serializable {
        /**
         * Every switch here defaults to "0" and has no access modifier, so same-package code can
         * read or write it without the accessors.
         */
        String open="0";
        String report="0";
        String billDetail="0";
        String discover="0";
        String charge="0";
        String mine="0";
        String monthBill="0";
        String chargeSet="0";

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getReport() {
            return report;
        }

        public void setReport(String report) {
            this.report = report;
        }

        public String getBillDetail() {
            return billDetail;
        }

        public void setBillDetail(String billDetail) {
            this.billDetail = billDetail;
        }

        public String getDiscover() {
            return discover;
        }

        public void setDiscover(String discover) {
            this.discover = discover;
        }

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public String getMine() {
            return mine;
        }

        public void setMine(String mine) {
            this.mine = mine;
        }

        public String getMonthBill() {
            return monthBill;
        }

        public void setMonthBill(String monthBill) {
            this.monthBill = monthBill;
        }

        public String getChargeSet() {
            return chargeSet;
        }

        public void setChargeSet(String chargeSet) {
            this.chargeSet = chargeSet;
        }
    }

    /**
     * Static nested, so it can be built without an outer instance and assigned through
     * setToutiaoContent. All eight of its strings start null and none is checked when set.
     */
    public static class ToutiaoContentEntity implements Serializable {
        private String appId;
        private String appName;
        private String detailAdId;//详情页广告位id
        private String tableAdId;//头条表格广告位id
        private String mineAdId;
        private String discoverAdId;
        private String signAdId;//签到
        private String openAdId;//启动页头条广告

        public String getSignAdId() {
            return signAdId;
        }

        public void setSignAdId(String signAdId) {
            this.signAdId = signAdId;
        }

        public String getDiscoverAdId() {
            return discoverAdId;
        }

        public void setDiscoverAdId(String discoverAdId) {
            this.discoverAdId = discoverAdId;
        }

        public String getOpenAdId() {
            return openAdId;
        }

        public void setOpenAdId(String openAdId) {
            this.openAdId = openAdId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setDetailAdId(String detailAdId) {
            this.detailAdId = detailAdId;
        }

        public void setTableAdId(String tableAdId) {
            this.tableAdId = tableAdId;
        }

        public void setMineAdId(String mineAdId) {
            this.mineAdId = mineAdId;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppId() {
            return appId;
        }

        public String getDetailAdId() {
            return detailAdId;
        }

        public String getTableAdId() {
            return tableAdId;
        }

        public String getMineAdId() {
            return mineAdId;
        }
    }

    /**
     * Static nested like ToutiaoContentEntity; url and img are both null until set and are stored
     * exactly as given.
     */
    public static class ZhitouContentEntity implements Serializable {

        private String url;
        private String img;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }
    }
}
