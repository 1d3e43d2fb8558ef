package com.elvotix.onestrokecharge.group.entitys;

/**
 * 账本类型页的样式资源（图片与颜色）
 */
public class ClassTypeData {
    int id;
    int bg;
    int txt;
    int flag;
    int circleBG;
    int color;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public int getTxt() {
        return txt;
    }

    public void setTxt(int txt) {
        this.txt = txt;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getCircleBG() {
        return circleBG;
    }

    public void setCircleBG(int circleBG) {
        this.circleBG = circleBG;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
