/*
 * Carries an update prompt: a top-level isShow flag and a ShowDataEntity holding the update flag,
 * prompt text, button text and per-platform package, link and version strings. Both classes
 * implement Serializable, so the whole object can be passed through Java serialization. All fields
 * start null, and every value is kept as the text it was set to.
 */
package com.elvotix.onestrokecharge.entitys;

import java.io.Serializable;

public class ForcedUpdaterEntity implements Serializable {

    /**
     * isShow : 0
     * showData : {"isUpdate":"0","tips":"","btn":"","androidApk":"","androidUrl":"","androidVersion":"","iosUrl":"","iosVersion":""}
     */

    private String isShow;
    /**
     * Its type must stay Serializable too; a non-serializable value here would make serializing
     * the outer object throw NotSerializableException.
     */
    private ShowDataEntity showData;

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setShowData(ShowDataEntity showData) {
        this.showData = showData;
    }

    public String getIsShow() {
        return isShow;
    }

    public ShowDataEntity getShowData() {
        return showData;
    }

    public static class ShowDataEntity implements Serializable {
        /**
         * isUpdate : 0
         * tips :
         * btn :
         * androidApk :
         * androidUrl :
         * androidVersion :
         * iosUrl :
         * iosVersion :
         */

        private String isUpdate;
        private String tips;
        private String btn;
        private String androidApk;
        private String androidUrl;
        private String androidVersion;
        private String iosUrl;
        private String iosVersion;
        /**
         * Not among the keys in the sample comment above. It is read and written like the others
         * and stays null if a payload leaves it out.
         */
        private String androidSize;

        public String getAndroidSize() {
            return androidSize;
        }

        public void setAndroidSize(String androidSize) {
            this.androidSize = androidSize;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setBtn(String btn) {
            this.btn = btn;
        }

        public void setAndroidApk(String androidApk) {
            this.androidApk = androidApk;
        }

        public void setAndroidUrl(String androidUrl) {
            this.androidUrl = androidUrl;
        }

        public void setAndroidVersion(String androidVersion) {
            this.androidVersion = androidVersion;
        }

        public void setIosUrl(String iosUrl) {
            this.iosUrl = iosUrl;
        }

        public void setIosVersion(String iosVersion) {
            this.iosVersion = iosVersion;
        }

        /**
         * Returns the flag as text, for example "0" as in the sample, so comparisons must be on
         * strings; null comes back when the field was never set.
         */
        public String getIsUpdate() {
            return isUpdate;
        }

        public String getTips() {
            return tips;
        }

        public String getBtn() {
            return btn;
        }

        public String getAndroidApk() {
            return androidApk;
        }

        public String getAndroidUrl() {
            return androidUrl;
        }

        public String getAndroidVersion() {
            return androidVersion;
        }

        public String getIosUrl() {
            return iosUrl;
        }

        public String getIosVersion() {
            return iosVersion;
        }
    }
}
