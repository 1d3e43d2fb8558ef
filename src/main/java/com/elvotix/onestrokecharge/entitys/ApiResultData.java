/*
 * Wraps a server reply as an error number, a main and a child Gson JSON element, a message and two
 * display flags. Callers should check hasData or hasDataChild before reading an element as an
 * object; each needs errorNo 0 and a non-null element.
 */
package com.elvotix.onestrokecharge.entitys;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * <p/>
 * 网络请求服务器返回数据格式
 * <p/>
 */
public class ApiResultData {
    //网络请求错误号 0请求成功
    int errorNo = 0;
    //服务器返回的数据
    JsonElement data;
    //服务器返回的子数据
    JsonElement dataChild;
    //网络请求错误提示信息
    String message;
    boolean showEntrance = false;
    boolean showMission = false;

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public JsonElement getDataChild() {
        return dataChild;
    }

    public void setDataChild(JsonElement dataChild) {
        this.dataChild = dataChild;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    //是否有有效的数据返回
    public boolean hasData(){
        return errorNo == 0 && data != null;
    }

    public boolean hasDataChild() {
        return errorNo == 0 && dataChild != null;
    }

    /**
     * Returns null only when data is null and ignores errorNo; Gson's getAsJsonObject throws
     * IllegalStateException when data is an array or a primitive.
     */
    public JsonObject getDataAsJsonObject(){
        return data == null ? null : data.getAsJsonObject();
    }

    /**
     * Works like getDataAsJsonObject but for dataChild, with the same null and exception
     * behaviour.
     */
    public JsonObject getDataChildAsJsonObject() { return dataChild == null ? null : dataChild.getAsJsonObject(); }

    public boolean isShowEntrance() {
        return showEntrance;
    }

    public void setShowEntrance(boolean showEntrance) {
        this.showEntrance = showEntrance;
    }

    public boolean isShowMission() {
        return showMission;
    }

    public void setShowMission(boolean showMission) {
        this.showMission = showMission;
    }
}
