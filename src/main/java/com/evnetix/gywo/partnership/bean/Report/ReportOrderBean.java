/*
 * Carries one order report record as four text fields, each stored and returned unchanged by its
 * setter and getter; nothing is parsed or validated, and unset fields read as null.
 */
package com.evnetix.gywo.partnership.bean.Report;

/**
 * 报表 订单
 */
public class ReportOrderBean {
    private String beginDate;
    /**
     * Count and cost values stay strings, so numeric use needs parsing by the caller.
     */
    private String countNum;
    private String endClientNum;
    private String totalCost;

    public String getBeginDate() {
        return beginDate;
    }

    public String getCountNum() {
        return countNum;
    }

    public String getEndClientNum() {
        return endClientNum;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCountNum(String countNum) {
        this.countNum = countNum;
    }

    public void setEndClientNum(String endClientNum) {
        this.endClientNum = endClientNum;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
