/*
 * Holds one product row of the proxy-order list in plain String fields: id, name, code, image URL,
 * selling price and specifications. The getters and setters store and return values directly, with
 * no checks or conversion, so the price stays text exactly as it was set.
 */
package com.evnetix.gywo.partnership.bean.AgencyOrders;

/**
 * 代下单  商品（列表）
 */
public class AgeOrderMerchantBean {
    private String id;
    private String name;
    private String code;
    private String primeImageUrl;
    /**
     * Kept as text; any arithmetic on it needs a parse first.
     */
    private String sellingPrice;
    private String specifications;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrimeImageUrl() {
        return primeImageUrl;
    }

    public void setPrimeImageUrl(String primeImageUrl) {
        this.primeImageUrl = primeImageUrl;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }
}
