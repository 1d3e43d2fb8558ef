/*
 * Pairs an image path with a boolean isImage flag; both start set, to false and an empty path, so
 * a fresh instance's getters never return null.
 */
package com.elvotix.onestrokecharge.entitys;

/**
 * UpLoad picture data
 */
public class ImageUploadData {
    boolean isImage=false;
    String imgPath="";

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
