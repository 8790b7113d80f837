/*
 * Represents one employee: id, name, image, contact and secondary phone, a list of duties and a
 * delivery region. Every field is a String except the duty list, and the getters and setters store
 * and return values directly. EmployeeAdapter shows the name, contactMobile, the duty names and
 * regionName.
 */
package com.evnetix.gywo.partnership.bean.manages;

import java.util.List;

/**
 * 员工
 */
public class EmployeesBean {
    private String id;
    private String name;
    private String image;
    private String contactMobile;
    private String secondaryPhone;
    /**
     * May be null, and EmployeeAdapter checks for that and then shows no duties. The getter
     * returns the stored list itself, so edits made through it change this bean.
     */
    private List<EmployeesRoleBean> duties;
    private String regionId;
    /**
     * Null or empty makes EmployeeAdapter show only the duties on the extra line.
     */
    private String regionName;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getSecondaryPhone() {
        return secondaryPhone;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }

    public List<EmployeesRoleBean> getDuties() {
        return duties;
    }

    public void setDuties(List<EmployeesRoleBean> duties) {
        this.duties = duties;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
