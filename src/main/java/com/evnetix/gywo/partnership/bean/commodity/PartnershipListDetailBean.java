/*
 * Holds the full detail of one partner product: text fields for identity, pricing, shelf status
 * and stock, plus a list of SpecificationsDataBean entries. Each field is written by its setter
 * and read back unchanged by its getter, with no checks, parsing or defaults, so unset fields read
 * as null.
 */
package com.evnetix.gywo.partnership.bean.commodity;

import com.evnetix.gywo.merchant.bean.home.SpecificationsDataBean;

import java.util.ArrayList;

/**
 * 合伙人  商品详情
 */
public class PartnershipListDetailBean {
    private String code;
    /**
     * The list is null until setData runs, so code that iterates it must check for null first.
     */
    private ArrayList<SpecificationsDataBean> data;
    private String description;
    private String id;
    private String name;
    /**
     * Partner market price is a separate text value beside selling price; neither is derived from
     * the other here.
     */
    private String partnerMarketPrice;

    public String getPartnerMarketPrice() {
        return partnerMarketPrice;
    }

    public void setPartnerMarketPrice(String partnerMarketPrice) {
        this.partnerMarketPrice = partnerMarketPrice;
    }

    private String primeImageUrl;
    private String sellingPrice;
    private String shelfStatus;
    /**
     * Stock quantity is a string, so a count such as "0" needs parsing before any numeric test.
     */
    private String storageQty;

    public String getCode() {
        return code;
    }

    /**
     * Returns the same list object that setData stored, not a copy, so adding or removing entries
     * through it changes this bean's data.
     */
    public ArrayList<SpecificationsDataBean> getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrimeImageUrl() {
        return primeImageUrl;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public String getShelfStatus() {
        return shelfStatus;
    }

    public String getStorageQty() {
        return storageQty;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ArrayList<SpecificationsDataBean> data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimeImageUrl(String primeImageUrl) {
        this.primeImageUrl = primeImageUrl;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setShelfStatus(String shelfStatus) {
        this.shelfStatus = shelfStatus;
    }

    public void setStorageQty(String storageQty) {
        this.storageQty = storageQty;
    }
}
