/*
 * Holds one commodity line of a delivery order in String fields with plain getters and setters.
 * DeliveryCommodityAdapter shows name, specifications and price, shows qty after "x", and when
 * type is "1" adds "已退" with num and "件". Nothing is parsed or checked here, so every number stays
 * as text.
 */
package com.evnetix.gywo.partnership.bean.delivery;

/**
 * 配送  订单中的一行冻品（qty 剩余数量, num 已退数量, type "1" 表示有退货）
 */
public class DeliveryCommodityBean {
    private String inventoryId;
    private String name;
    private String code;
    private String primeImageUrl;
    private String price;
    private String specifications;
    /**
     * Shown as it is after "x" in the delivery list.
     */
    private String qty;
    private String num;
    /**
     * Only the exact string "1" brings up the returned note; any other value, null included, shows
     * an empty extra line.
     */
    private String type;

    public String getInventoryId() {
        return inventoryId;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
