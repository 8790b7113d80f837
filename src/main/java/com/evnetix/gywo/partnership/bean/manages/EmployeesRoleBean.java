/*
 * Serializable holder for one employee duty: an id, a display name, and a selection flag that is
 * stored as a string rather than a boolean.
 */
package com.evnetix.gywo.partnership.bean.manages;

import java.io.Serializable;

/**
 * 员工职务（isSelected "1" 选中, "0" 未选中）
 */
public class EmployeesRoleBean implements Serializable {
    private String id;
    private String name;
    /**
     * Callers compare this with "1" via equals on the constant. A null flag therefore reads as not
     * selected, and toggling writes "0" or "1".
     */
    private String isSelected;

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

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
