/*
 * Describes one row of a list or form, with a display type, checked and enabled flags, text, image
 * sources and optional click handlers. It implements Parcelable: writeToParcel writes fifteen
 * values in a fixed order, and the protected Parcel constructor reads them back in that same
 * order, which CREATOR uses to rebuild items. The two listener fields are not written, so an item
 * rebuilt from a parcel has no click or callback handler.
 */
package com.elvotix.onestrokecharge.group.entitys;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.elvotix.onestrokecharge.listeners.CallBackListener;

public class GroupImageItemData implements Parcelable {

    /**
     * Values for the type field; nothing in this class checks that type holds one of them.
     */
    public static final int TYPE_CHECKBOX = 0;
    public static final int TYPE_TXT = 1;
    public static final int TYPE_EDIT = 2;
    boolean isShowIcon;
    boolean isChecked;
    boolean isShowIconEnd;
    /**
     * enable and isCanCanel default to true for items made with the no-argument constructor; an
     * item read from a parcel takes whatever values were written.
     */
    boolean enable = true;
    boolean isHide;//判断是否可点选
    String title = "";
    String content = "";
    String imgURL = "";//图片路径
    String imgLocal = "";//图片路径
    int type;
    int id;
    int index;
    int imgRID;//本地图片id
    String tag = ""; //标志
    boolean isCanCanel = true;
    /**
     * Listeners are held only in memory and the parcel code leaves them out, so they must be set
     * again after the item has been through a parcel.
     */
    View.OnClickListener onClickListener;
    CallBackListener callBackListener;

    public GroupImageItemData() {
    }

    public boolean isShowIcon() {
        return isShowIcon;
    }

    public void setShowIcon(boolean showIcon) {
        isShowIcon = showIcon;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isShowIconEnd() {
        return isShowIconEnd;
    }

    public void setShowIconEnd(boolean showIconEnd) {
        isShowIconEnd = showIconEnd;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getImgRID() {
        return imgRID;
    }

    public void setImgRID(int imgRID) {
        this.imgRID = imgRID;
    }

    public String getImgLocal() {
        return imgLocal;
    }

    public void setImgLocal(String imgLocal) {
        this.imgLocal = imgLocal;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCanCanel() {
        return isCanCanel;
    }

    public void setCanCanel(boolean canCanel) {
        isCanCanel = canCanel;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each boolean goes in as one byte, 1 for true and 0 for false, and the matching reads
        // treat any non-zero byte as true. A new field must be written here and read at the same
        // position in the Parcel constructor, or every later value is read into the wrong field.
        parcel.writeByte((byte) (isShowIcon ? 1 : 0));
        parcel.writeByte((byte) (isChecked ? 1 : 0));
        parcel.writeByte((byte) (isShowIconEnd ? 1 : 0));
        parcel.writeByte((byte) (enable ? 1 : 0));
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(imgURL);
        parcel.writeString(imgLocal);
        parcel.writeInt(type);
        parcel.writeInt(id);
        parcel.writeInt(index);
        parcel.writeInt(imgRID);
        parcel.writeString(tag);
        parcel.writeByte((byte) (isHide ? 1 : 0));
        parcel.writeByte((byte) (isCanCanel ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR field to recreate Parcelable instances.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<GroupImageItemData> CREATOR = new Creator<GroupImageItemData>() {
        @Override
        public GroupImageItemData createFromParcel(Parcel in) {
            return new GroupImageItemData(in);
        }

        @Override
        public GroupImageItemData[] newArray(int size) {
            return new GroupImageItemData[size];
        }
    };

    protected GroupImageItemData(Parcel in) {
        isShowIcon = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        isShowIconEnd = in.readByte() != 0;
        enable = in.readByte() != 0;
        // readString returns null if null was written, so after unparceling these strings can be
        // null even though their field initializers are empty strings.
        title = in.readString();
        content = in.readString();
        imgURL = in.readString();
        imgLocal = in.readString();
        type = in.readInt();
        id = in.readInt();
        index = in.readInt();
        imgRID = in.readInt();
        tag = in.readString();
        isHide = in.readByte() != 0;
        isCanCanel = in.readByte() != 0;
    }
}
