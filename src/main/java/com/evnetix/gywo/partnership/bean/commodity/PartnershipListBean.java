/*
 * Represents one product row in a partner's product list: id, name, image URL, selling price and
 * specifications, all strings set and read through unchecked accessors, and each is null until
 * set.
 */
package com.evnetix.gywo.partnership.bean.commodity;

/**
 * 合伙人  商品（列表）
 */
public class PartnershipListBean {
    private String id;
    private String name;
    private String primeImageUrl;
    /**
     * Selling price is text, so sorting or arithmetic must parse it, and a value like "9.90" is
     * kept exactly as written.
     */
    private String sellingPrice;
    private String specifications;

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

    public String getSpecifications() {
        return specifications;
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

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }
}
