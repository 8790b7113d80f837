/*
 * Cart refresh data grouped by partner: partnerProduct nests more beans of the same type, and each
 * one holds its products as CommodityEntity entries in data.
 */
package com.evnetix.gywo.entity;

import com.evnetix.gywo.entity.home.CommodityEntity;

import java.io.Serializable;
import java.util.List;

public class CartRefreshBean implements Serializable {

    public String partnerId;
    public String partnerName;
    public String products;
    public String productsNum;
    public String discountApproach;
    public List<CommodityEntity> data;
    public List<CartRefreshBean> partnerProduct;
}
