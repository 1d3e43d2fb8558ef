/*
 * Holds group settings, a pay mode and a boolean flag, as a bean that GroupConfigUtils turns to
 * and from JSON with Gson.
 */
package com.elvotix.onestrokecharge.group.entitys;

/**
 * 设置类
 */
public class GroupSettingData {
    int payMode;
    /**
     * Gson maps fields by name, so this is stored under the JSON key isClickMainPlus, not under
     * the accessor's name.
     */
    boolean isClickMainPlus=false;

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public boolean isClickMainPlus() {
        return isClickMainPlus;
    }

    public void setClickMainPlus(boolean clickMainPlus) {
        isClickMainPlus = clickMainPlus;
    }
}
