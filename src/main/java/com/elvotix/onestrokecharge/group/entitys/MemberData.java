package com.elvotix.onestrokecharge.group.entitys;

import com.elvotix.onestrokecharge.listeners.CallBackListener;

/**
 * 成员格子。type 0 成员，2 添加成员格，3 全部成员格
 */
public class MemberData {
    int id;
    String name;
    String imgUrl;
    int type;
    boolean selected;
    int isDummy;
    int from;
    CallBackListener callBackListener;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIsDummy() {
        return isDummy;
    }

    public void setIsDummy(int isDummy) {
        this.isDummy = isDummy;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
}
