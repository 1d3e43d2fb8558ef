/*
 * Describes one category record: ids for the row, the category, its book, user and account;
 * display data such as icon number, name, type text and sort order; and int flags for revenue and
 * deletion plus two booleans. The two field-filling constructors set the display fields in one
 * call. The Parcel constructor and writeToParcel carry all sixteen fields, as eight ints, four
 * strings, two longs and two bytes. actionType starts as "add" in every constructor path except
 * the Parcel one, which restores whatever was written.
 */
package com.elvotix.onestrokecharge.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *类别数据类
 */
public class CategoryData implements Parcelable {
    int id;
    /**
     * Starts as an empty string, so an object from any of the non-Parcel constructors returns ""
     * here rather than null until setBookId is called.
     */
    String bookId = "";
    int cateId;
    int imageId;//图片文件标号
    int category; //数据表字段名（类别标号）
    int sort;//分类的排序
    int isRevenue;
    int isDelete;//0,1为显示，-1为不显示不删除，-2表示假删除
    int defaultDelete;//-1表示不可删除，0表示可删除
    long userID;
    long accountId;

    /**
     * type and name also start as "" and are replaced only by the setters, the field-filling
     * constructors or the Parcel constructor.
     */
    String type = "";
    String name = "";

    /**
     * Neither field-filling constructor touches this value, so every new object reports "add"
     * until setActionType changes it.
     */
    String actionType = "add";//终端上才有的操作类型，upadte,delete,

    /**
     * Both flags start false and cross the Parcel as one byte each.
     */
    boolean isDefault = false;
    boolean isHide = false;

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /*所属账本id*/
    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    /**
     * 上传时的操作类型，分add,delete,update等
     */
    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }


    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getIsRevenue() {
        return isRevenue;
    }

    public void setIsRevenue(int isRevenue) {
        this.isRevenue = isRevenue;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getDefaultDelete() {
        return defaultDelete;
    }

    public void setDefaultDelete(int defaultDelete) {
        this.defaultDelete = defaultDelete;
    }

    /**
     * Fills the seven display fields and fixes defaultDelete at 0. id, cateId, bookId, userID,
     * accountId, actionType and both booleans keep their defaults. The setters only assign, so the
     * order of calls has no effect.
     */
    public CategoryData(int imageId, int category, int isRevenue, String type, String name, int sort, int isDelete) {
        setImageId(imageId);
        setCategory(category);
        setName(name);
        setIsRevenue(isRevenue);
        setType(type);
        setSort(sort);
        setIsDelete(isDelete);
        setDefaultDelete(0);
    }

    /**
     * Same as the seven-argument constructor, except that defaultDelete comes from the caller
     * instead of being forced to 0.
     */
    public CategoryData(int imageId, int category, int isRevenue, String type, String name, int sort, int isDelete, int defaultDelete) {
        setImageId(imageId);
        setCategory(category);
        setName(name);
        setIsRevenue(isRevenue);
        setType(type);
        setSort(sort);
        setIsDelete(isDelete);
        setDefaultDelete(defaultDelete);
    }

    /**
     * Leaves ints and longs at 0, booleans false, bookId/type/name at "" and actionType at "add".
     */
    public CategoryData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the eight ints, four strings, two longs and two bytes in writeToParcel's order;
     * reading even one field out of turn shifts every later value.
     */
    protected CategoryData(Parcel in) {
        this.id = in.readInt();
        this.cateId = in.readInt();
        this.imageId = in.readInt();
        this.category = in.readInt();
        this.sort = in.readInt();
        this.isRevenue = in.readInt();
        this.isDelete = in.readInt();
        this.defaultDelete = in.readInt();
        this.type = in.readString();
        this.name = in.readString();
        this.actionType = in.readString();
        this.bookId = in.readString();
        this.userID = in.readLong();
        this.accountId = in.readLong();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.isDefault = in.readByte() != 0;
        this.isHide = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // bookId is written after the other strings and the longs after all strings, not in
        // declaration order; the Parcel constructor relies on this sequence.
        dest.writeInt(this.id);
        dest.writeInt(this.cateId);
        dest.writeInt(this.imageId);
        dest.writeInt(this.category);
        dest.writeInt(this.sort);
        dest.writeInt(this.isRevenue);
        dest.writeInt(this.isDelete);
        dest.writeInt(this.defaultDelete);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.actionType);
        dest.writeString(this.bookId);
        dest.writeLong(this.userID);
        dest.writeLong(this.accountId);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHide ? (byte) 1 : (byte) 0);
    }

    /**
     * Android finds this public static field by name to rebuild CategoryData objects from a
     * Parcel; newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<CategoryData> CREATOR = new Creator<CategoryData>() {
        @Override
        public CategoryData createFromParcel(Parcel source) {
            return new CategoryData(source);
        }

        @Override
        public CategoryData[] newArray(int size) {
            return new CategoryData[size];
        }
    };
}
