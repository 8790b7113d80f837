/*
 * Carries one received-payment record as six string properties with matching getters and setters.
 * Nothing is parsed or checked: the amount and the timestamp are held as text exactly as supplied.
 * Any numeric or date handling, and the null a never-set property returns, are left to the caller.
 */
package com.evnetix.gywo.partnership.bean.manages;

public class ReceivablesBean {
    private String id;
    private String fromAcctName;
    private String orderNo;
    private String method;
    private String paymentTimeStamp;
    /**
     * Kept as a String, so comparing or summing amounts needs parsing first.
     */
    private String paymentAmount;

    public String getFromAcctName() {
        return fromAcctName;
    }

    public String getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentTimeStamp() {
        return paymentTimeStamp;
    }

    public void setFromAcctName(String fromAcctName) {
        this.fromAcctName = fromAcctName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentTimeStamp(String paymentTimeStamp) {
        this.paymentTimeStamp = paymentTimeStamp;
    }
}
