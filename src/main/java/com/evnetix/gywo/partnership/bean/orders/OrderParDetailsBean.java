/*
 * Flat, mutable record of one order's details, combining order, payment, delivery and
 * abnormal-state data in twenty string properties. Each setter stores its argument unchanged and
 * each getter returns it, so the bean does no parsing, validation or defaulting. Related values
 * are independent of one another. For example, totalCost is not computed from num and
 * commodityPrice, and the payment and status fields are not checked against each other.
 */
package com.evnetix.gywo.partnership.bean.orders;

public class OrderParDetailsBean {

    /**
     * Separate from orderNo; the class keeps both as given and never relates them.
     */
    private String id;
    private String endClientId;
    private String orderNo;//合作商订单编号
    private String createTime;//下单时间
    private String merchantName;//商家名称
    /**
     * num, commodityPrice and totalCost are all Strings. Multiplying num by commodityPrice, for
     * example "2" by "3.50", needs parsing first, and this class never writes the product into
     * totalCost.
     */
    private String num;
    private String commodityPrice;
    private String totalCost;//总价
    /**
     * Status values are free text with no set of allowed values enforced, so consumers compare the
     * strings themselves.
     */
    private String orderStatus;
    private String paymentStatus;
    private String paymentTimeStamp;//付款时间
    /**
     * fromAcctName and method share names with fields of ReceivablesBean but are separate values;
     * nothing here links the two beans.
     */
    private String fromAcctName;
    private String method;
    private String deliveryName;//配送员名字
    private String deliveryAddress;
    private String deliveryPhone;//配送员电话
    private String abnormalNote;//异常描述
    private String abnormalStatus;//异常状态
    private String note;//合作商附言
    /**
     * Another free-text status, independent of paymentStatus; the two can hold any combination.
     */
    private String cashReceiptStatus;

    public String getAbnormalNote() {
        return abnormalNote;
    }

    public String getAbnormalStatus() {
        return abnormalStatus;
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

    public String getFromAcctName() {
        return fromAcctName;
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

    public String getPaymentTimeStamp() {
        return paymentTimeStamp;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setAbnormalNote(String abnormalNote) {
        this.abnormalNote = abnormalNote;
    }

    public void setAbnormalStatus(String abnormalStatus) {
        this.abnormalStatus = abnormalStatus;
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

    public void setFromAcctName(String fromAcctName) {
        this.fromAcctName = fromAcctName;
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

    public void setPaymentTimeStamp(String paymentTimeStamp) {
        this.paymentTimeStamp = paymentTimeStamp;
    }

    /**
     * Overwrites any earlier total; nothing recalculates it when num or commodityPrice change
     * later.
     */
    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
