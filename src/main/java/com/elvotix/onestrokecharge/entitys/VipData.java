/*
 * Holds a nested tree of plain mutable records with no logic. The top object keeps five strings, a
 * list of ProductsInfoEntity, one ActiveEntity, the avatorArr list of strings and one
 * NewPageEntity. Every nested class is static, so each can be built on its own and attached
 * through its parent's setter. Every field at every level starts null, lists included, so code
 * walking the tree has to check each level before going deeper.
 */
package com.elvotix.onestrokecharge.entitys;

import java.util.List;

/**
 * This class does not implement Serializable, and neither do its nested types. Handing one to Java
 * object serialization throws NotSerializableException, unlike TouTiaoAdShowEntity.
 */
public class VipData {

    private String userNum;
    private String userId;
    private String pageType;
    private String ctlName;
    private String actName;
    /**
     * The setter stores the caller's list object itself and the getter hands that same object
     * back. Adding or removing elements through either reference changes this record, and null,
     * empty and duplicate entries are all kept as given.
     */
    private List<ProductsInfoEntity> productsInfo;
    private ActiveEntity active;
    /**
     * Like productsInfo, this list is shared by reference rather than copied, and its string
     * elements are not checked here.
     */
    private List<String> avatorArr;
    private NewPageEntity newPage;

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setCtlName(String ctlName) {
        this.ctlName = ctlName;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActive(ActiveEntity active) {
        this.active = active;
    }

    public void setNewPage(NewPageEntity newPage) {
        this.newPage = newPage;
    }

    public void setAvatorArr(List<String> avatorArr) {
        this.avatorArr = avatorArr;
    }

    public void setProductsInfo(List<ProductsInfoEntity> productsInfo) {
        this.productsInfo = productsInfo;
    }

    public String getActName() {
        return actName;
    }

    public String getCtlName() {
        return ctlName;
    }

    public String getPageType() {
        return pageType;
    }

    public String getUserNum() {
        return userNum;
    }

    public String getUserId() {
        return userId;
    }

    public ActiveEntity getActive() {
        return active;
    }

    public NewPageEntity getNewPage() {
        return newPage;
    }

    public List<String> getAvatorArr() {
        return avatorArr;
    }

    public List<ProductsInfoEntity> getProductsInfo() {
        return productsInfo;
    }


    /**
     * Collects five display strings and two sub-records, ldVip and yjVip. The two sub-record types
     * have the same fields but are separate classes, so an instance of one cannot be put in the
     * other's slot.
     */
    public static class NewPageEntity {

        private String bgUrl;
        private String imgUrl;
        private String smallTitle;
        private String bigTitleLeft;
        private String bigTitleRight;
        /**
         * ldVip and yjVip are independent. Setting one leaves the other null, and nothing here
         * requires both, or either, to be present.
         */
        private LdVipEntity ldVip;
        private YjVipEntity yjVip;

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setSmallTitle(String smallTitle) {
            this.smallTitle = smallTitle;
        }

        public void setBigTitleLeft(String bigTitleLeft) {
            this.bigTitleLeft = bigTitleLeft;
        }

        public void setBigTitleRight(String bigTitleRight) {
            this.bigTitleRight = bigTitleRight;
        }

        public void setYjVip(YjVipEntity yjVip) {
            this.yjVip = yjVip;
        }

        public void setLdVip(LdVipEntity ldVip) {
            this.ldVip = ldVip;
        }

        public String getSmallTitle() {
            return smallTitle;
        }

        public String getBigTitleLeft() {
            return bigTitleLeft;
        }

        public String getBigTitleRight() {
            return bigTitleRight;
        }

        public YjVipEntity getYjVip() {
            return yjVip;
        }

        public LdVipEntity getLdVip() {
            return ldVip;
        }

        /**
         * Has the same shape as LdVipEntity: title, tag and a list of its own ContentEntity. A
         * list built from LdVipEntity.ContentEntity will not compile against this setter.
         */
        public static class YjVipEntity {

            private String title;
            private String tag;
            private List<ContentEntity> content;


            public void setTitle(String title) {
                this.title = title;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setContent(List<ContentEntity> content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public String getTag() {
                return tag;
            }

            public List<ContentEntity> getContent() {
                return content;
            }

            /**
             * YjVipEntity.ContentEntity and LdVipEntity.ContentEntity share a simple name but are
             * distinct types. Code outside this class has to qualify them, for example
             * VipData.NewPageEntity.YjVipEntity.ContentEntity, to say which one it means.
             */
            public static class ContentEntity {

                private String pic;
                private String title;
                private String tag;

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public String getTitle() {
                    return title;
                }

                public String getTag() {
                    return tag;
                }

                public String getPic() {
                    return pic;
                }
            }
        }

        /**
         * The counterpart of YjVipEntity with identical fields. A field added to one is not added
         * to the other, so the two shapes drift apart unless both are edited.
         */
        public static class LdVipEntity {

            private String title;
            private String tag;
            private List<ContentEntity> content;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setContent(List<ContentEntity> content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public String getTag() {
                return tag;
            }

            public List<ContentEntity> getContent() {
                return content;
            }

            /**
             * Field for field the same as the ContentEntity under YjVipEntity, but no conversion
             * between the two exists here; moving data across means copying pic, title and tag one
             * by one.
             */
            public static class ContentEntity {

                private String pic;
                private String title;
                private String tag;

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public String getTitle() {
                    return title;
                }

                public String getTag() {
                    return tag;
                }

                public String getPic() {
                    return pic;
                }
            }
        }
    }


    /**
     * Has the same five fields as VipGiftData, and its nested TipsEntity, VipTitleEntity and
     * DataEntity match VipGiftData's field for field. They are still distinct types, so moving
     * data between the two needs each field copied.
     */
    public static class ActiveEntity {

        /**
         * date is plain text; no format is parsed or checked here.
         */
        private String date;
        private TipsEntity tips;
        /**
         * show is a text flag, not a boolean, and nothing here restricts its values or links it to
         * tips.isShow.
         */
        private String show;
        private VipTitleEntity vipTitle;
        /**
         * The list order is whatever the setter received, and the list may be null or empty, since
         * nothing here checks it.
         */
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

        /**
         * Its isShow flag is stored apart from ActiveEntity.show; setting one never changes the
         * other.
         */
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
         * Has the same three fields as DataEntity but is a separate type. imgs is a single string,
         * not a list.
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

        /**
         * One element of ActiveEntity's data list; it carries no index or identifier of its own,
         * so its position in the list is the only ordering.
         */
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

    /**
     * Matches VipProData field for field, except that VipProData also has store_tips. The two are
     * unrelated types, so a ProductsInfoEntity cannot be passed where a VipProData is expected.
     */
    public static class ProductsInfoEntity {

        private String productId;
        private String skuId;
        /**
         * price and delPrice are both text. Nothing here parses or compares them, so any
         * arithmetic or ordering between them is left to the caller.
         */
        private String price;
        private String title;
        private String delPrice;
        private String tips;
        private ContentEntity content;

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


        /**
         * This ContentEntity differs from the two under NewPageEntity: it holds a title plus a
         * list of ContentChildEntity rather than pic, title and tag.
         */
        public static class ContentEntity {

            private String title;
            private List<ContentChildEntity> content;

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * The list is stored by reference as given, so later edits to the caller's list show
             * up here.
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
             * Each child has its own price text, separate from the enclosing product's price, and
             * nothing here sums or relates the two.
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
}
