/*
 * Describes one account book (name, type, selection state, budget settings, member count, server
 * and user ids and version counters) and carries it across Android components as a Parcelable.
 * writeToParcel and the Parcel constructor, reached via CREATOR, handle the same 19 fields in one
 * fixed order that differs from the declaration order, so both must be edited together. Budget
 * values are stored as strings and ids as longs. Only id, name, actionType and currentAccount have
 * non-null defaults.
 */
package com.elvotix.onestrokecharge.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/*
*账本详情实体类
**/
public class BookData implements Parcelable {


    String id = "";
    // 账本名称
    String name = "";

    // add,update,delete
    String actionType = "add";

    // 账本创建日期
    String createDate;
    String permission;
    // 预算起始日期
    String budgetStartDay;
    // 预算额度
    String budgetMoney;
    /**
     * Like budgetMoney and budgetStartDay, this is text, so any numeric comparison needs parsing
     * first.
     */
    String budgetOverRemain;
    String currentAccount = "";
    // 账本类型
    int bookType;
    // 账本选中状态
    int bookSelectState;
    /**
     * serverId, userId and serverAccountId are written after all ints except categoryVersion, so
     * in the Parcel layout they sit near the end, not where they are declared.
     */
    long serverId;
    long userId;
    long serverAccountId;
    int chargeRemain;
    //账本人数
    int userNum;
    //版本号
    int version;
    int versionTime;
    // 分类版本号
    int categoryVersion;


    /**
     * Reads nine strings, then six ints, then three longs, then categoryVersion, mirroring
     * writeToParcel; reading a long where an int was written would take the wrong bytes and shift
     * every later field.
     */
    protected BookData(Parcel in) {
        id = in.readString();
        name = in.readString();
        actionType = in.readString();
        createDate = in.readString();
        permission = in.readString();
        budgetStartDay = in.readString();
        budgetMoney = in.readString();
        budgetOverRemain = in.readString();
        currentAccount = in.readString();
        bookType = in.readInt();
        bookSelectState = in.readInt();
        version = in.readInt();
        versionTime = in.readInt();
        chargeRemain = in.readInt();
        userNum = in.readInt();
        serverId = in.readLong();
        userId = in.readLong();
        serverAccountId = in.readLong();
        // categoryVersion comes last in both directions, so a new field can be added after it if
        // both methods add it at the same point.
        categoryVersion = in.readInt();
    }

    /**
     * Lets the framework rebuild books and book arrays from a Parcel by handing off to the Parcel
     * constructor.
     */
    public static final Creator<BookData> CREATOR = new Creator<BookData>() {
        @Override
        public BookData createFromParcel(Parcel in) {
            return new BookData(in);
        }

        @Override
        public BookData[] newArray(int size) {
            return new BookData[size];
        }
    };

    public int getCategoryVersion() {
        return categoryVersion;
    }

    public void setCategoryVersion(int categoryVersion) {
        this.categoryVersion = categoryVersion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getBudgetStartDay() {
        return budgetStartDay;
    }

    public void setBudgetStartDay(String budgetStartDay) {
        this.budgetStartDay = budgetStartDay;
    }

    public String getBudgetMoney() {
        return budgetMoney;
    }

    public void setBudgetMoney(String budgetMoney) {
        this.budgetMoney = budgetMoney;
    }

    public String getBudgetOverRemain() {
        return budgetOverRemain;
    }

    public void setBudgetOverRemain(String budgetOverRemain) {
        this.budgetOverRemain = budgetOverRemain;
    }

    public String getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(String currentAccount) {
        this.currentAccount = currentAccount;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public int getBookSelectState() {
        return bookSelectState;
    }

    public void setBookSelectState(int bookSelectState) {
        this.bookSelectState = bookSelectState;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersionTime() {
        return versionTime;
    }

    public void setVersionTime(int versionTime) {
        this.versionTime = versionTime;
    }

    public int getChargeRemain() {
        return chargeRemain;
    }

    public void setChargeRemain(int chargeRemain) {
        this.chargeRemain = chargeRemain;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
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

    /**
     * Builds a book in code with the field defaults, such as actionType "add", which the Parcel
     * constructor would replace.
     */
    public BookData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 19 values and ignores flags; null strings such as an unset createDate are accepted by
     * writeString and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(actionType);
        dest.writeString(createDate);
        dest.writeString(permission);
        dest.writeString(budgetStartDay);
        dest.writeString(budgetMoney);
        dest.writeString(budgetOverRemain);
        dest.writeString(currentAccount);
        dest.writeInt(bookType);
        dest.writeInt(bookSelectState);
        dest.writeInt(version);
        dest.writeInt(versionTime);
        dest.writeInt(chargeRemain);
        dest.writeInt(userNum);
        dest.writeLong(serverId);
        dest.writeLong(userId);
        dest.writeLong(serverAccountId);
        dest.writeInt(categoryVersion);
    }
}
