/*
 * Order-confirmation data with no logic. Price, total, discount and points fields are nested
 * instances of the same class, while partner groups reuse CommodityListBean.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderBean implements Serializable {
    public ConfirmOrderBean data;
    public List<CommodityListBean> appPartnerListVoList;
    public ConfirmOrderBean mchInfo;
    public ConfirmOrderBean ordCommodityPrice;
    //订单总金额
    public String amount;
    //订单总数目
    public ConfirmOrderBean ordOrderTotalNum;
    /**
     * 订单优惠金额
     */
    public ConfirmOrderBean ordTotalDiscountAmount;
    //我的积分
    public ConfirmOrderBean integralInformation;

    public String userCouponId;
    //抵扣额度
    public String integralDeduction;
    /**
     * A primitive double here, whereas CommodityListBean keeps quantity as text, so values moving
     * between them need conversion.
     */
    public double quantity;
    //积分备注
    public String integralMessage;
    public String city;
    public String district;
    public String contactMobile;
    public String contactName;
    public String province;
    public String addressDetail;
    public String ordPaymentType;
    public String formId;
    public ConfirmOrderBean ordOrigCost;
    //积分
    public boolean integralSelect;
    //积分是否可以使用
    public boolean deductible;
    public String ordPaymentMethod;
}
