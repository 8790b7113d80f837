/*
 * Order list data with no logic. The list and orderProductListVO fields nest more instances.
 * Totals and prices such as ordOrderTotalPrice, totalAmount and returnTotalNum are nested
 * instances of this class. The list fields ordOrderTypeList and ordOrderNos hold several strings
 * in one object.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {
    public String ordOrderMchImage;
    public String ordDeliveryAddress;
    //1.供应链订单 2.供应链 在线支付 3供应链采购退货
    public List<String> ordOrderTypeList;
    public OrderListBean ordOrderTotalPrice;
    public OrderListBean ordCommodityPrice;
    public OrderListBean ordProductBuyPrice;
    public OrderListBean ordProductSalePrice;
    public OrderListBean billReceivedAmount;
    public String ordPaymentStatus;
    public String ssuName;
    public String ordAbnormalNote;
    public String ssuImgMain;
    public String ordOrderStatus;
    public String formId;
    public String ordOrderNo;
    public String ordDeliveryUserId;
    public String ordRefundTradeNo;
    public String ordEntrustUserId;
    public String ordOrderStatusName;
    public String ordDeliveryUserName;
    public String partnerName;
    public List<String> ordOrderNos;
    public String returnNo;
    public String returnOrderNo;
    public OrderListBean returnOrderPrice;
    public OrderListBean returnNum;
    public OrderListBean returnPrice;
    public OrderListBean pageInfo;
    public OrderListBean data;
    public String returnTypeName;
    public String ordPaymentMethod;
    public String ordOrderMchName;
    public String ordPaymentType;
    public OrderListBean totalAmount;
    public String createTime;
    public OrderListBean ordOrderTotalNum;
    public OrderListBean returnTotalNum;
    public String amount;
    public String ssuSkuSpecDesc;
    /**
     * This count is kept as text, as is totalNum below, while ordOrderTotalNum is a nested
     * instance, so the same idea appears in two forms.
     */
    public String ordCommodityNum;
    public List<OrderListBean> orderProductListVO;
    //选择状态
    public boolean isSelect;
    public String totalNum;

    /**
     * A primitive double that defaults to 0.0 when absent.
     */
    public double quantity;
    public List<OrderListBean> list;
}
