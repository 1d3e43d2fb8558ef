package com.elvotix.onestrokecharge.tools.pickImg;

/**
 * 选中的一张图片
 */
public class MyImageItem {
    private String imagePath;
    private boolean imgtype;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImgtype(boolean imgtype) {
        this.imgtype = imgtype;
    }
}
