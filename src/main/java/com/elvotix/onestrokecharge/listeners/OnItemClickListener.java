package com.elvotix.onestrokecharge.listeners;

/**
 * recyclerview使用的item点击事件接口
 */
public interface OnItemClickListener {
    /**
     * recyclerview点击事件回调
     */
    void onItmeClick(int index,Object obj);

}
