/*
 * Holds one discovery feed: a coin block (ArticleCoinInfo), a top-level isShow flag kept as text,
 * and a list of entries (ListEntity), each of which may carry its own list of AD_list items. The
 * types only store values. Every getter returns the stored reference itself, so a list taken from
 * getList or getAd_list and then changed is changed inside the bean too. Fields with no
 * initializer stay null until their setter runs.
 */
package com.elvotix.onestrokecharge.entitys;

import java.util.List;

public class DiscoveryBean {

    /**
     * Starts null, unlike the defaults inside ArticleCoinInfo, so callers must check it before
     * reading isShow or coin.
     */
    private ArticleCoinInfo acticleCoinInfo;
    private String isShow;

    public ArticleCoinInfo getActicleCoinInfo() {
        return acticleCoinInfo;
    }

    public void setActicleCoinInfo(ArticleCoinInfo acticleCoinInfo) {
        this.acticleCoinInfo = acticleCoinInfo;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Both fields start with values instead of null: a fresh instance reports isShow as an empty
     * string and coin as the text "0", which a caller can parse without a null check.
     */
    public static class ArticleCoinInfo {
        /**
         * is_show : 0
         * coin : 0
         */

        String isShow = "";
        String coin = "0";

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }
    }

    public static class ListEntity {

        /**
         * Typed as Object, so it accepts any value, and a reader must test or cast it before use.
         */
        private Object object;
        private String doc_id;
        private String is_other_article;
        private String source;
        private String title;
        private String hot_url;
        private String show_type;
        private String guide_pic_url;
        private String beautify_date_str;
        /**
         * pic_src_list and img_arr are separate lists with separate accessors; setting one leaves
         * the other unchanged.
         */
        private List<String> pic_src_list;
        private List<String> img_arr;
        /**
         * Each entry keeps its own ad list, and it stays null, not empty, when never set.
         */
        private List<AD_list> ad_list;

        public String getDoc_id() {
            return doc_id;
        }

        public void setDoc_id(String doc_id) {
            this.doc_id = doc_id;
        }

        public String getIs_other_article() {
            return is_other_article;
        }

        public void setIs_other_article(String is_other_article) {
            this.is_other_article = is_other_article;
        }

        public Object getObject() {
            return object;
        }

        public String getGuide_pic_url() {
            return guide_pic_url;
        }

        public void setGuide_pic_url(String guide_pic_url) {
            this.guide_pic_url = guide_pic_url;
        }

        public List<String> getImg_arr() {
            return img_arr;
        }

        public void setImg_arr(List<String> img_arr) {
            this.img_arr = img_arr;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setObject(Object object) {
            this.object = object;
        }


        public void setTitle(String title) {
            this.title = title;
        }

        public void setBeautify_date_str(String beautify_date_str) {
            this.beautify_date_str = beautify_date_str;
        }

        public void setHot_url(String hot_url) {
            this.hot_url = hot_url;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }

        public void setPic_src_list(List<String> pic_src_list) {
            this.pic_src_list = pic_src_list;
        }

        public String getTitle() {
            return title;
        }

        public String getBeautify_date_str() {
            return beautify_date_str;
        }

        public String getHot_url() {
            return hot_url;
        }

        public String getShow_type() {
            return show_type;
        }

        public List<String> getPic_src_list() {
            return pic_src_list;
        }

        public List<AD_list> getAd_list() {
            return ad_list;
        }

        public void setAd_list(List<AD_list> ad_list) {
            this.ad_list = ad_list;
        }

        /**
         * Declared without static, so every AD_list instance is bound to an enclosing ListEntity;
         * code outside must create one as entry.new AD_list().
         */
        public class AD_list {

            private String val_chr_7;
            private String img_1;

            public String getVal_chr_7() {
                return val_chr_7;
            }

            public void setVal_chr_7(String val_chr_7) {
                this.val_chr_7 = val_chr_7;
            }

            public String getImg_1() {
                return img_1;
            }

            public void setImg_1(String img_1) {
                this.img_1 = img_1;
            }
        }

    }
}
