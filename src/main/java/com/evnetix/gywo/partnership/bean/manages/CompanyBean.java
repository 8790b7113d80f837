/*
 * Holds six string properties describing a company, each with a plain getter and setter. Setters
 * store the value as given with no checks, and every field stays null until its setter runs.
 * Callers reading a bean must therefore handle null for any property that was never filled.
 */
package com.evnetix.gywo.partnership.bean.manages;

public class CompanyBean {
    private String name;
    private String id;
    private String manageArea;
    private String contactName;
    private String contactMobile;
    private String addressDetails;

    public String getAddressDetails() {
        return addressDetails;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getContactName() {
        return contactName;
    }

    public String getId() {
        return id;
    }

    public String getManageArea() {
        return manageArea;
    }

    public String getName() {
        return name;
    }

    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setManageArea(String manageArea) {
        this.manageArea = manageArea;
    }

    public void setName(String name) {
        this.name = name;
    }
}
