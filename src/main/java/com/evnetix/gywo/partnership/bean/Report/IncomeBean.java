/*
 * Carries one order's income for the income report: order number, merchant name, total cost and
 * creation time, all Strings with plain getters and setters. ReportIncomeAdapter reads all four of
 * them to build a row.
 */
package com.evnetix.gywo.partnership.bean.Report;

/**
 * 收入报表  一笔订单的收入
 */
public class IncomeBean {
    private String orderNo;
    private String merchantName;
    private String totalCost;
    private String createTime;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
