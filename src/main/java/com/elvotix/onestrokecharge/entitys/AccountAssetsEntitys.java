/*
 * Holds one account's data (owner and client ids, name, type, card numbers, remark, repayment date
 * and three balance figures) and passes it between Android components as a Parcelable.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. That order is not the declaration order, so both
 * lists must change together. Objects made with the no-arg constructor start with empty strings,
 * accountType "0" and zero numbers, while isCredit and isDelete start as null.
 */
package com.elvotix.onestrokecharge.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 账户的实体类
 */
public class AccountAssetsEntitys implements Parcelable {

    private int showType = 0;//界面通过不同的type来区分


    private String userId = "";   //所属人id
    private String clientUid = "";//客户端UUID
    private String accountTypeUid = "";//账户类型id
    private String accountName = ""; //账户名称
    private String accountType = "0"; //账户类型
    private String remark = "";//备注
    private String repayDate = ""; //还款日期
    private String cardLastNumber = "";//卡号后4位
    private String cardNumber = ""; //卡号
    private String serverId = ""; //服务器端账户id
    /**
     * balance, editMoney and beforBalance are separate doubles, and no method here derives one
     * from another, so callers must keep them consistent.
     */
    private double balance = 0;    //账户余额
    private double editMoney = 0; //要修改的余额
    private double beforBalance = 0;//原来的余额
    /**
     * Unlike the strings above, isCredit has no default and stays null until set;
     * Parcel.writeString accepts null and readString returns it as null.
     */
    private String isCredit;//是否是信用卡

    /**
     * In the Parcel layout, amount and payType come between isCredit and remark, not at the end,
     * so moving them means changing both the write and the read side.
     */
    private double amount;
    private int payType;

    private String isDelete; //是否删除
    private int icon;        //图标
    private int isRemind; //是否开启提醒

    public AccountAssetsEntitys() {
    }

    /**
     * Reads in exactly the sequence writeToParcel used, because Parcel values carry no names; one
     * read out of place would, for example, put the accountType string into isCredit and misalign
     * every double read after it.
     */
    protected AccountAssetsEntitys(Parcel in) {
        showType = in.readInt();
        userId = in.readString();
        clientUid = in.readString();
        accountTypeUid = in.readString();
        accountName = in.readString();
        accountType = in.readString();
        isCredit = in.readString();
        amount = in.readDouble();
        payType = in.readInt();
        remark = in.readString();
        repayDate = in.readString();
        cardLastNumber = in.readString();
        cardNumber = in.readString();
        isDelete = in.readString();
        icon = in.readInt();
        serverId = in.readString();
        balance = in.readDouble();
        editMoney = in.readDouble();
        beforBalance = in.readDouble();
        isRemind = in.readInt();
    }

    /**
     * The Android framework uses this to rebuild single objects and arrays from a Parcel; it only
     * hands off to the Parcel constructor or allocates an empty array.
     */
    public static final Creator<AccountAssetsEntitys> CREATOR = new Creator<AccountAssetsEntitys>() {
        @Override
        public AccountAssetsEntitys createFromParcel(Parcel in) {
            return new AccountAssetsEntitys(in);
        }

        @Override
        public AccountAssetsEntitys[] newArray(int size) {
            return new AccountAssetsEntitys[size];
        }
    };

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClientUid() {
        return clientUid;
    }

    public void setClientUid(String clientUid) {
        this.clientUid = clientUid;
    }

    public String getAccountTypeUid() {
        return accountTypeUid;
    }

    public void setAccountTypeUid(String accountTypeUid) {
        this.accountTypeUid = accountTypeUid;
    }


    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getIsCredit() {
        return isCredit;
    }

    public void setIsCredit(String isCredit) {
        this.isCredit = isCredit;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getCardLastNumber() {
        return cardLastNumber;
    }

    public void setCardLastNumber(String cardLastNumber) {
        this.cardLastNumber = cardLastNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getEditMoney() {
        return editMoney;
    }

    public void setEditMoney(double editMoney) {
        this.editMoney = editMoney;
    }

    public double getBeforBalance() {
        return beforBalance;
    }

    public void setBeforBalance(double beforBalance) {
        this.beforBalance = beforBalance;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 20 fields and ignores flags: ints with writeInt, text with writeString and money
     * with writeDouble, so a balance of 12.5 arrives as exactly 12.5.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(showType);
        dest.writeString(userId);
        dest.writeString(clientUid);
        dest.writeString(accountTypeUid);
        dest.writeString(accountName);
        dest.writeString(accountType);
        dest.writeString(isCredit);
        dest.writeDouble(amount);
        dest.writeInt(payType);
        dest.writeString(remark);
        dest.writeString(repayDate);
        dest.writeString(cardLastNumber);
        dest.writeString(cardNumber);
        dest.writeString(isDelete);
        dest.writeInt(icon);
        dest.writeString(serverId);
        dest.writeDouble(balance);
        dest.writeDouble(editMoney);
        dest.writeDouble(beforBalance);
        dest.writeInt(isRemind);
    }
}
