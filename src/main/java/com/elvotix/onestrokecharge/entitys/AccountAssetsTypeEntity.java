package com.elvotix.onestrokecharge.entitys;

import java.io.Serializable;

/**
 * 资产账户类型（现金、储蓄卡、各银行……），见 Constants.AccountTypeClassA / ClassB
 */
public class AccountAssetsTypeEntity implements Serializable {
    private String uuid;
    // 1~8 一级类型，9~24 储蓄卡银行，25~40 信用卡银行
    private int payType;
    private String name;
    // 列表图标
    private int icon;
    // 详情页图标
    private int icon1;

    public AccountAssetsTypeEntity(String uuid, int payType, String name, int icon, int icon1) {
        this.uuid = uuid;
        this.payType = payType;
        this.name = name;
        this.icon = icon;
        this.icon1 = icon1;
    }

    public String getUuid() {
        return uuid;
    }

    public int getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getIcon1() {
        return icon1;
    }
}
