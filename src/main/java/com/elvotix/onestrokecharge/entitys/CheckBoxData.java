package com.elvotix.onestrokecharge.entitys;

/**
 * 搜索筛选中的一个可选项。type 1 年，2 月，3 分类，4 时间区间
 */
public class CheckBoxData {
    private int type;
    private String text;
    // 分类 uid，或 "0" 全部支出 / "1" 全部收入
    private String id;
    private int num;
    private int sort;
    private boolean checked;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
