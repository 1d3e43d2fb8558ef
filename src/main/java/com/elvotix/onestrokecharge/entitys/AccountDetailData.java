/*
 * Carries one bookkeeping entry or list row (money and totals, category, pay type, date parts,
 * remark, image paths and sync data) across Android components as a Parcelable. writeToParcel
 * writes the 27 fields in declaration order, with booleans as bytes and accountDate as a
 * millisecond count. The Parcel constructor, reached via CREATOR, reads them back in the same
 * sequence. Defaults such as actionType "add", payType 1 and empty image paths apply only to the
 * no-arg constructor; a parcel-built object takes whatever values were written.
 */
package com.elvotix.onestrokecharge.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class AccountDetailData implements Parcelable {

    String id;
    String type;
    String chargeId;
    String createDate;
    long userId;
    long serverAccountId;
    /**
     * isPay, isTitle and isUpdateImg each cross a Parcel as one byte, 1 for true and 0 for false,
     * and any non-zero byte reads back as true.
     */
    boolean isPay;
    // 备注
    String remark;

    // add,update,delete
    String actionType = "add";
    String bookId = "";
    // 搜索用的备注
    String searchRemark;
    // 钱
    double money;
    // 支出合计
    double payTotal;
    // 收入合计
    double incomeTotal;
    /**
     * Holds date parts as an int array whose layout is not defined here; on the reading side,
     * createIntArray gives a new array, not the sender's instance.
     */
    int[] date;
    long cateId;
    // 支付方式
    int payType = 1;
    boolean isTitle;
    boolean isUpdateImg;
    /**
     * Null means the entry has no date; writeToParcel encodes null as -1 and the constructor turns
     * -1 back into null, so a Date whose getTime() is exactly -1 also comes back null.
     */
    Date accountDate = null;
    //图片地址本地
    String imgPathLocal = "";
    //图片地址网络
    String imgPathNet = "";
    // 版本号
    String version = "";
    //数据类型
    int dataType = 0;
    // 收入，支出总金额
    String incomePayMoney = "0";
    /**
     * incomePayMoney above is text defaulting to "0", while moneyType and the money fields are
     * numeric, so mixing them needs parsing.
     */
    int moneyType = 0;
    /**
     * This is the only private field; the others are package-private, so classes in this package
     * can reach them without the accessors.
     */
    private String comparatorTime = "0";


    public AccountDetailData() {
    }

    /**
     * Must make the 27 reads in exactly the order writeToParcel writes; one missing or extra read
     * shifts every later value, for example moving the money double into payTotal.
     */
    protected AccountDetailData(Parcel in) {
        id = in.readString();
        type = in.readString();
        chargeId = in.readString();
        createDate = in.readString();
        userId = in.readLong();
        serverAccountId = in.readLong();
        isPay = in.readByte() != 0;
        remark = in.readString();
        actionType = in.readString();
        bookId = in.readString();
        searchRemark = in.readString();
        money = in.readDouble();
        payTotal = in.readDouble();
        incomeTotal = in.readDouble();
        date = in.createIntArray();
        cateId = in.readLong();
        payType = in.readInt();
        isTitle = in.readByte() != 0;
        isUpdateImg = in.readByte() != 0;
        // Reads the long first so it can check for the -1 sentinel: 86400000 becomes a Date one
        // day after the epoch, while -1 leaves accountDate null.
        long tmpAccountDate = in.readLong();
        accountDate = tmpAccountDate == -1 ? null : new Date(tmpAccountDate);
        imgPathLocal = in.readString();
        imgPathNet = in.readString();
        version = in.readString();
        dataType = in.readInt();
        incomePayMoney = in.readString();
        moneyType = in.readInt();
        comparatorTime = in.readString();
    }

    /**
     * Lets the framework rebuild objects and arrays from a Parcel by handing off to the Parcel
     * constructor.
     */
    public static final Creator<AccountDetailData> CREATOR = new Creator<AccountDetailData>() {
        @Override
        public AccountDetailData createFromParcel(Parcel in) {
            return new AccountDetailData(in);
        }

        @Override
        public AccountDetailData[] newArray(int size) {
            return new AccountDetailData[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChargeId() {
        return chargeId;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getServerAccountId() {
        return serverAccountId;
    }

    public void setServerAccountId(long serverAccountId) {
        this.serverAccountId = serverAccountId;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setIsPay(boolean pay) {
        isPay = pay;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getSearchRemark() {
        return searchRemark;
    }

    public void setSearchRemark(String searchRemark) {
        this.searchRemark = searchRemark;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(double payTotal) {
        this.payTotal = payTotal;
    }

    public double getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeTotal(double incomeTotal) {
        this.incomeTotal = incomeTotal;
    }

    public int[] getDate() {
        return date;
    }

    public void setDate(int[] date) {
        this.date = date;
    }

    public long getCateId() {
        return cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public boolean isUpdateImg() {
        return isUpdateImg;
    }

    public void setUpdateImg(boolean updateImg) {
        isUpdateImg = updateImg;
    }

    public Date getAccountDate() {
        return accountDate;
    }

    public void setAccountDate(Date accountDate) {
        this.accountDate = accountDate;
    }

    public String getImgPathLocal() {
        return imgPathLocal;
    }

    public void setImgPathLocal(String imgPathLocal) {
        this.imgPathLocal = imgPathLocal;
    }

    public String getImgPathNet() {
        return imgPathNet;
    }

    public void setImgPathNet(String imgPathNet) {
        this.imgPathNet = imgPathNet;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getIncomePayMoney() {
        return incomePayMoney;
    }

    public void setIncomePayMoney(String incomePayMoney) {
        this.incomePayMoney = incomePayMoney;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public String getComparatorTime() {
        return comparatorTime;
    }

    public void setComparatorTime(String comparatorTime) {
        this.comparatorTime = comparatorTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags; Parcel writes the contents of the strings and the date array into its buffer,
     * so changing the array afterwards does not change what was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(chargeId);
        dest.writeString(createDate);
        dest.writeLong(userId);
        dest.writeLong(serverAccountId);
        // Booleans are written as bytes because the constructor reads them back with readByte and
        // tests for non-zero.
        dest.writeByte((byte) (isPay ? 1 : 0));
        dest.writeString(remark);
        dest.writeString(actionType);
        dest.writeString(bookId);
        dest.writeString(searchRemark);
        dest.writeDouble(money);
        dest.writeDouble(payTotal);
        dest.writeDouble(incomeTotal);
        dest.writeIntArray(date);
        dest.writeLong(cateId);
        dest.writeInt(payType);
        dest.writeByte((byte) (isTitle ? 1 : 0));
        dest.writeByte((byte) (isUpdateImg ? 1 : 0));
        // -1 表示没有日期
        dest.writeLong(accountDate != null ? accountDate.getTime() : -1);
        dest.writeString(imgPathLocal);
        dest.writeString(imgPathNet);
        dest.writeString(version);
        dest.writeInt(dataType);
        dest.writeString(incomePayMoney);
        dest.writeInt(moneyType);
        dest.writeString(comparatorTime);
    }
}
