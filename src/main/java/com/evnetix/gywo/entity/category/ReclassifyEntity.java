/*
 * Holds one second-level category's id, name and icon, plus an int selection flag used when the
 * categories are shown as a list.
 */
package com.evnetix.gywo.entity.category;

/**
 * 二级分类
 */
public class ReclassifyEntity {
    private String id;
    private String name;
    private String icon;
    /**
     * 1 = the selected one, 0 = not selected
     */
    private int isSelected;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
