/*
 * Coupon record whose couponList nests more coupons of the same type. Status, money amounts and
 * times are all plain strings.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class CouponBean implements Serializable {
    public List<CouponBean> couponList;
    //1.优惠券可使用 2.优惠券已使用或已失效 3.优惠券不可用
    public String useStatus;
    public String useStatusName;
    public String couponId;
    public String userCouponId;
    public String name;
    public String couponName;
    public String couponCode;
    // 如果是满减券  显示满减规则
    public String activityMessage;
    public String cutMoney;
    public String arriveMoney;
    public String beginTime;
    public String endTime;
    public String beginTimeStr;
    public String endTimeStr;
    /**
     * A primitive boolean, so each coupon starts unselected until something sets it.
     */
    public boolean isSelect;

}
