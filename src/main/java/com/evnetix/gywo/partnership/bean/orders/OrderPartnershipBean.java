/*
 * Compact record for one order as twelve string properties with plain getters and setters. Eleven
 * of them share names with fields of OrderParDetailsBean, and the twelfth is modifyList. Values
 * are stored and returned unchanged, nothing is validated, and any property not set reads as null.
 */
package com.evnetix.gywo.partnership.bean.orders;

public class OrderPartnershipBean {
    private String id;
    private String orderNo;
    private String createTime;//下单时间
    private String merchantName;//商户
    private String num;
    /**
     * A String like the other amounts; no arithmetic or formatting is done here.
     */
    private String totalCost;//金额
    private String orderStatus;//订单状态
    private String deliveryName;//配送人
    /**
     * abnormalStatus and abnormalNote are independent strings; setting one never clears or updates
     * the other.
     */
    private String abnormalStatus;
    private String abnormalNote;//异常描述
    /**
     * Kept as text with no allowed values enforced, like orderStatus.
     */
    private String cashReceiptStatus;
    /**
     * A single String rather than a collection type; this class never splits or parses it.
     */
    private String modifyList;

    public String getAbnormalNote() {
        return abnormalNote;
    }

    public String getAbnormalStatus() {
        return abnormalStatus;
    }

    public String getCashReceiptStatus() {
        return cashReceiptStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getId() {
        return id;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getModifyList() {
        return modifyList;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setModifyList(String modifyList) {
        this.modifyList = modifyList;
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

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
