/*
 * Holds one receipt address: contact name and phone, provience, city and region as separate
 * strings, two detail strings, a default flag and a selection flag. It is Serializable, so the
 * whole address can be written with Java serialization.
 */
package com.evnetix.gywo.entity.personal;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressEntity implements Serializable {
    private String id;
    private String name;
    private String phone;
    /**
     * provience, city and region are kept apart from both detail strings. Nothing in this class
     * combines them into addressDetail.
     */
    private String provience;
    private String city;
    private String region;
    /**
     * addressDetails: street and house; addressDetail: the full address line
     */
    private String addressDetails;
    private String addressDetail;
    /**
     * 1 = default address
     */
    private int defaultState;
    /**
     * 1 = picked for the order (kept on the phone only)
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvience() {
        return provience;
    }

    public void setProvience(String provience) {
        this.provience = provience;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public int getDefaultState() {
        return defaultState;
    }

    public void setDefaultState(int defaultState) {
        this.defaultState = defaultState;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
