package com.elvotix.onestrokecharge.entitys;

/**
 * 记录人筛选项。id 0 为全部成员
 */
public class RecorderEntity {
    private int id;
    private String name;
    // 1 = 选中
    private int isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
