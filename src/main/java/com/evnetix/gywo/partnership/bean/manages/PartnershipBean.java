/*
 * Mutable holder for a partnership's display data: five string properties plus a list of
 * EmployeesRoleBean duties. Each setter stores its argument directly and each getter returns it.
 * There is no validation or default value, so any unset property reads as null.
 */
package com.evnetix.gywo.partnership.bean.manages;

import java.util.ArrayList;

public class PartnershipBean {
    private String regionName;
    private String name;
    private String image;
    private String contactMobile;
    private String secondaryPhone;
    /**
     * This is null until setDuties runs. The setter keeps the caller's list object itself, so
     * later changes made through either reference show up in both.
     */
    private ArrayList<EmployeesRoleBean> duties;


    public String getContactMobile() {
        return contactMobile;
    }

    public ArrayList<EmployeesRoleBean> getDuties() {
        return duties;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getSecondaryPhone() {
        return secondaryPhone;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public void setDuties(ArrayList<EmployeesRoleBean> duties) {
        this.duties = duties;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }
}
