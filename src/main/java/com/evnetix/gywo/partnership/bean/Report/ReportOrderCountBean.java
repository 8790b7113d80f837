/*
 * Holds the overall order report totals in the same four text fields as ReportOrderBean, with
 * plain getters and setters that store and return values unchanged; unset fields read as null.
 */
package com.evnetix.gywo.partnership.bean.Report;

/**
 * 报表 订单(总 )
 */
public class ReportOrderCountBean {
    private String beginDate;
    /**
     * A value such as "12" arrives and leaves as the same string, and no conversion to a number
     * happens here.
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
