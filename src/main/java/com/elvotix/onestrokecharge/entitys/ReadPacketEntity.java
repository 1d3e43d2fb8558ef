/*
 * Maps a response whose data object holds two blocks, alert and default. Each block has a show
 * flag, image, link, title and login flag, plus the isXcx, xcxAppId and xcxPath fields. Gson fills
 * the fields by name, and @SerializedName covers the two keys that do not match a Java field name:
 * default and xcxAppId. AlertEntity and DefaultEntity declare the same eight fields, so code can
 * read either block with the same calls, though they stay separate types.
 */
package com.elvotix.onestrokecharge.entitys;

import com.google.gson.annotations.SerializedName;

public class ReadPacketEntity {

    /**
     * data : {"alert":{"isShow":"","isXcx":"","xcxAppId":"","xcxPath":""},"default":{"isShow":"","imgUrl":"","href":"","title":"","needLogin":"","isXcx":"","xcxAppId":"","xcxPath":""}}
     */

    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * alert : {"isShow":"","isXcx":"","xcxAppId":"","xcxPath":""}
         * default : {"isShow":"","imgUrl":"","href":"","title":"","needLogin":"","isXcx":"","xcxAppId":"","xcxPath":""}
         */

        private AlertEntity alert;
        /**
         * default is a reserved word in Java, so the field is named defaultX and the annotation
         * binds it to the JSON key default. Renaming the field keeps the binding, but removing the
         * annotation would leave it null after parsing.
         */
        @SerializedName("default")
        private DefaultEntity defaultX;

        public void setAlert(AlertEntity alert) {
            this.alert = alert;
        }

        public void setDefaultX(DefaultEntity defaultX) {
            this.defaultX = defaultX;
        }

        public AlertEntity getAlert() {
            return alert;
        }

        /**
         * Null when the response has no default block, and likewise getAlert for alert; check
         * before reading nested fields.
         */
        public DefaultEntity getDefaultX() {
            return defaultX;
        }

        /**
         * Although the sample above lists only four keys, this class also keeps imgUrl, href,
         * title and needLogin, so an alert block that carries them is read in full rather than
         * having them ignored.
         */
        public static class AlertEntity {
            /**
             * isShow :
             * isXcx :
             * xcxAppId :
             * xcxPath :
             */

            private String isShow;
            private String isXcx;
            /**
             * The field is xcxId while its accessors are named XcxAppId. Gson matches fields, not
             * accessors, so the annotation maps the key xcxAppId (or xcxId) to this field.
             */
            @SerializedName(value = "xcxAppId", alternate = {"xcxId"})
            private String xcxId;
            private String xcxPath;
            private String imgUrl;
            private String href;
            private String title;
            private String needLogin;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public void setNeedLogin(String needLogin) {
                this.needLogin = needLogin;
            }

            public void setIsShow(String isShow) {
                this.isShow = isShow;
            }

            public String getTitle() {
                return title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getHref() {
                return href;
            }

            public String getNeedLogin() {
                return needLogin;
            }

            public String getIsShow() {
                return isShow;
            }

            public String getIsXcx() {
                return isXcx;
            }

            public void setIsXcx(String isXcx) {
                this.isXcx = isXcx;
            }

            public String getXcxPath() {
                return xcxPath;
            }

            public void setXcxPath(String xcxPath) {
                this.xcxPath = xcxPath;
            }

            /**
             * Reads the same field the annotated key fills, so a value sent as xcxAppId or xcxId
             * comes back here. If a block carries both keys, the one Gson reads last wins, and
             * serializing writes the value back only under xcxAppId.
             */
            public String getXcxAppId() {
                return xcxId;
            }

            public void setXcxAppId(String xcxAppId) {
                this.xcxId = xcxAppId;
            }
        }

        /**
         * Separate from AlertEntity even though the fields match. A change to one class's fields
         * does not reach the other, so keep the two in step if both blocks must carry the same
         * data.
         */
        public static class DefaultEntity {
            /**
             * isShow :
             * imgUrl :
             * href :
             * title :
             * needLogin :
             * isXcx :
             * xcxAppId :
             * xcxPath :
             */

            private String isShow;
            private String imgUrl;
            private String href;
            private String title;
            private String needLogin;
            private String isXcx;
            /**
             * Uses the same key mapping as the alert block, so both blocks accept either spelling
             * of the id.
             */
            @SerializedName(value = "xcxAppId", alternate = {"xcxId"})
            private String xcxId;
            private String xcxPath;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public void setNeedLogin(String needLogin) {
                this.needLogin = needLogin;
            }

            public void setIsShow(String isShow) {
                this.isShow = isShow;
            }

            public String getTitle() {
                return title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getHref() {
                return href;
            }

            public String getNeedLogin() {
                return needLogin;
            }

            public String getIsShow() {
                return isShow;
            }

            public String getIsXcx() {
                return isXcx;
            }

            public void setIsXcx(String isXcx) {
                this.isXcx = isXcx;
            }

            public String getXcxPath() {
                return xcxPath;
            }

            public void setXcxPath(String xcxPath) {
                this.xcxPath = xcxPath;
            }

            public String getXcxAppId() {
                return xcxId;
            }

            public void setXcxAppId(String xcxAppId) {
                this.xcxId = xcxAppId;
            }
        }
    }
}
