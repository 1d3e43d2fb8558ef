package com.elvotix.onestrokecharge.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资产账户类型（现金、储蓄卡、各银行……），见 Constants.AccountTypeClassA / ClassB
 */
public class AccountAssetsTypeEntity implements Parcelable {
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

    protected AccountAssetsTypeEntity(Parcel in) {
        uuid = in.readString();
        payType = in.readInt();
        name = in.readString();
        icon = in.readInt();
        icon1 = in.readInt();
    }

    public static final Creator<AccountAssetsTypeEntity> CREATOR = new Creator<AccountAssetsTypeEntity>() {
        @Override
        public AccountAssetsTypeEntity createFromParcel(Parcel in) {
            return new AccountAssetsTypeEntity(in);
        }

        @Override
        public AccountAssetsTypeEntity[] newArray(int size) {
            return new AccountAssetsTypeEntity[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(payType);
        dest.writeString(name);
        dest.writeInt(icon);
        dest.writeInt(icon1);
    }
}
