/*
 * Serializable cart fields with no logic, holding product codes both as a list and as one string,
 * plus payment values and cart entries.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;
import java.util.List;

public class CartBean implements Serializable {

    public List<String> ssuCodes;
    public String ssuCode;
    public String formId;
    public String ordPaymentMethod;
    public String ordPaymentType;
    public String productNum;

    /**
     * 购物车商品信息
     */
    public List<CommodityListBean> productSsuVoList;
}
