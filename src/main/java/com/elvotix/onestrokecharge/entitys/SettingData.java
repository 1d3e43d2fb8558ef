package com.elvotix.onestrokecharge.entitys;

import android.view.View;
import com.elvotix.onestrokecharge.customerview.SwitchButton;

/**
 * 设置列表的一行。type 0 开关行，其他为跳转行；groupName 相同的行归为一组
 */
public class SettingData {
    private String groupName = "";
    private int type;
    private String title;
    private String text;
    // 右侧文字
    private String text2;
    private int iconRID;
    private String imagePath;
    private View customView;
    private boolean show = true;
    private boolean footer;
    private boolean showTitle = true;
    private boolean showImg;
    private boolean showArrow = true;
    private boolean check;
    private boolean switchEnable = true;
    private View.OnClickListener onClickListener;
    private SwitchButton.OnCheckedChangeListener onSwitchChangeListener;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public int getIconRID() {
        return iconRID;
    }

    public String getImagePath() {
        return imagePath;
    }

    public View getCustomView() {
        return customView;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isFooter() {
        return footer;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isShowImg() {
        return showImg;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isSwitchEnable() {
        return switchEnable;
    }

    public void setSwitchEnable(boolean switchEnable) {
        this.switchEnable = switchEnable;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public SwitchButton.OnCheckedChangeListener getOnSwitchChangeListener() {
        return onSwitchChangeListener;
    }

    public void setOnSwitchChangeListener(SwitchButton.OnCheckedChangeListener onSwitchChangeListener) {
        this.onSwitchChangeListener = onSwitchChangeListener;
    }
}
