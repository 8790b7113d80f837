/*
 * Order detail data with no logic, covering delivery, payment and return values. Money and count
 * fields such as ordOrderTotalPrice, returnNum and paymentAmount are nested instances of this
 * class, while status and type fields are plain strings. orderVO and orderProductListVO reuse the
 * same type for the order and for each product line, so one class shapes the whole tree.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailsBean implements Serializable {
    /**
     * A primitive double that defaults to 0.0, while amount beside it is text and stays null when
     * absent.
     */
    public double quantity;
    public String amount;
    public String ssuSkuSpecDesc;
    public String ordDeliveryName;
    public String ssuImgMain;
    public String ordDeliveryAddress;
    /**
     * A primitive int, so it reads 0 when the value is absent.
     */
    public int ssuType;
    public String ordDeliveryPhone;
    public String ordAbnormalStatus;
    public OrderDetailsBean data;
    public String ssuName;
    public String ssuCode;
    public String ordDiscountType;
    public String ordPaymentedTime;
    public String ordDiscountTypeName;
    public String ordPaymentType;
    public String ordDeliveryUserPhone;
    public String ordRefundTradeNo;
    public String ordOrderStatus;
    public String ordOrderNo;
    public String ordOrderStatusName;
    public String createTime;
    public String ordDeliveryUserName;
    public String ordPaymentStatus;
    /**
     * 返回参数 start
     */
    public String returnOrderNo;
    /**
     * Return price and return count are nested instances of this class rather than numbers, so
     * read the value from inside them.
     */
    public OrderDetailsBean returnOrderPrice;
    public OrderDetailsBean returnNum;
    public String returnType;
    public String returnReason;
    public String returnNo;
    public String confirmInTime;
    public OrderDetailsBean returnPrice;
    public String returnStatus;
    public OrderDetailsBean billReceivedAmount;
    public String ordPaymentStatusName;
    public String ordPaymentMethodName;
    public OrderDetailsBean ordOrderTotalPrice;
    public OrderDetailsBean ordReturnNum;
    public OrderDetailsBean ordProductNum;
    public OrderDetailsBean ordCommodityPrice;
    public OrderDetailsBean ordTotalDiscountAmount;
    /**
     * 返回参数 end
     */
    public List<OrderDetailsBean> orderProductListVO;
    public OrderDetailsBean orderVO;
    public OrderDetailsBean ordProductBuyPrice;
    public OrderDetailsBean paymentAmount;
    public OrderDetailsBean ordProductSalePrice;
    public String ordOrderNote;

}
