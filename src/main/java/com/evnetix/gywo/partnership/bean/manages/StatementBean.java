/*
 * Holds a statement period's summary as four string properties: begin and end dates, a total cost
 * and a payment count. Setters store values unchanged and unset properties read as null. No check
 * ties beginDate to endDate or the count to the total.
 */
package com.evnetix.gywo.partnership.bean.manages;

public class StatementBean {
    private String beginDate;
    private String endDate;
    private String totalCost;
    private String paymentNum;

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPaymentNum() {
        return paymentNum;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPaymentNum(String paymentNum) {
        this.paymentNum = paymentNum;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
