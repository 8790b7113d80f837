/*
 * Describes a merchant as eleven string properties, each exposed through a getter and a setter
 * that store and return the value unchanged. Implementing Serializable lets Java serialization
 * write whole instances, and since every field is a String the full object graph is serializable.
 * No field is validated or given a default, so anything not set reads as null.
 */
package com.evnetix.gywo.partnership.bean.merchant;

import java.io.Serializable;

public class ParMerchantBean implements Serializable {
    private String name;
    private String id;
    private String contactPosition;
    private String contactName;
    private String contactMobile;
    private String addressDetail;
    private String secondaryPhone;
    /**
     * The name is plural but the field is a single String; this class never splits or parses it.
     */
    private String businessAreas;
    private String areaId;
    /**
     * Held as text rather than a boolean or enum, so the set of allowed values is not enforced
     * here.
     */
    private String loginStatus;
    /**
     * Just the string passed to setImage; nothing here loads or checks it.
     */
    private String image;

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getBusinessAreas() {
        return businessAreas;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPosition() {
        return contactPosition;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public String getName() {
        return name;
    }

    public String getSecondaryPhone() {
        return secondaryPhone;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setBusinessAreas(String businessAreas) {
        this.businessAreas = businessAreas;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPosition(String contactPosition) {
        this.contactPosition = contactPosition;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }
}
