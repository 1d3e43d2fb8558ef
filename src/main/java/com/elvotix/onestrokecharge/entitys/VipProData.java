/*
 * Describes one product entry as strings plus a ContentEntity, which holds a title and a list of
 * ContentChildEntity, with only setters and getters. Its fields match VipData.ProductsInfoEntity
 * plus store_tips. The classes are unrelated types, so converting between them means copying each
 * field.
 */
package com.elvotix.onestrokecharge.entitys;

import java.util.List;

public class VipProData {

    private String productId;
    private String skuId;
    /**
     * price and delPrice are text; no parsing or comparison happens here.
     */
    private String price;
    private String title;
    private String delPrice;
    private String tips;
    private ContentEntity content;
    /**
     * This is the only snake_case field. Under the JavaBeans naming rule, getStore_tips and
     * setStore_tips give the property name store_tips, so renaming either the field or its
     * accessors changes that name.
     */
    private String store_tips;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDelPrice(String delPrice) {
        this.delPrice = delPrice;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public String getProductId() {
        return productId;
    }

    public String getTips() {
        return tips;
    }

    public String getPrice() {
        return price;
    }

    public String getDelPrice() {
        return delPrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getTitle() {
        return title;
    }

    public ContentEntity getContent() {
        return content;
    }

    public String getStore_tips() {
        return store_tips;
    }

    public void setStore_tips(String store_tips) {
        this.store_tips = store_tips;
    }

    public static class ContentEntity {

        private String title;
        private List<ContentChildEntity> content;

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Stores the given list object itself. Null, empty and duplicate entries are all accepted
         * as they are.
         */
        public void setContent(List<ContentChildEntity> content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public List<ContentChildEntity> getContent() {
            return content;
        }

        /**
         * Each child has its own price text, independent of the outer price field.
         */
        public static class ContentChildEntity {

            private String title;
            private String price;
            private String tips;
            private String pic;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getTips() {
                return tips;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
