/*
 * Holds the detail of one delivery order in seventeen text fields: business areas, merchant, end
 * client id, delivery contact and address, commodity price, num, total cost, note, method, time
 * and status values. Every getter hands back exactly what its setter stored; there is no parsing,
 * validation or default, so unset fields read as null.
 */
package com.evnetix.gywo.partnership.bean.delivery;

/**
 * 配送的订单 详情
 */
public class DeliveryDetailsBean {
    private String businessAreas;
    private String cashReceiptStatus;
    /**
     * Commodity price, num and total cost are three separate strings; the bean does not derive the
     * total from price and num, and each holds whatever its setter was given.
     */
    private String commodityPrice;
    private String createTime;
    private String deliveryAddress;
    private String deliveryName;
    /**
     * The phone is kept as text, so a value starting with 0 or a plus sign is returned exactly as
     * stored.
     */
    private String deliveryPhone;
    /**
     * endClientId and id are separate fields, and no link between them is enforced here.
     */
    private String endClientId;
    private String id;
    private String merchantName;
    private String method;
    /**
     * The note may be null or empty, and code that displays it has to handle both cases.
     */
    private String note;
    private String num;
    private String orderNo;
    /**
     * Order and payment status are plain strings, so any status check must compare the exact
     * stored text.
     */
    private String orderStatus;
    private String paymentStatus;
    private String totalCost;

    public String getBusinessAreas() {
        return businessAreas;
    }

    public String getCashReceiptStatus() {
        return cashReceiptStatus;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public String getEndClientId() {
        return endClientId;
    }

    public String getId() {
        return id;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMethod() {
        return method;
    }

    public String getNote() {
        return note;
    }

    /**
     * Returns the text as stored, for example "3", not a number; Integer.parseInt on it throws
     * NumberFormatException when the value is null or holds non-digit text.
     */
    public String getNum() {
        return num;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setBusinessAreas(String businessAreas) {
        this.businessAreas = businessAreas;
    }

    public void setCashReceiptStatus(String cashReceiptStatus) {
        this.cashReceiptStatus = cashReceiptStatus;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public void setEndClientId(String endClientId) {
        this.endClientId = endClientId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
