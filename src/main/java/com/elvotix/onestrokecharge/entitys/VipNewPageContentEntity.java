package com.elvotix.onestrokecharge.entitys;

/**
 * 会员页的一项权益介绍
 */
public class VipNewPageContentEntity {
    private String title;
    private String tag;
    private String pic;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
