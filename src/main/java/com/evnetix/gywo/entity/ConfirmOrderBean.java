/*
 * Order-confirmation data: delivery addresses, products with their applicable discounts, and
 * amounts. Most amounts arrive as strings and need parsing before arithmetic, while
 * totalDiscountAmount, integralPrice and normalPrice are doubles. Beside productList, the integral
 * and normal lists hold two further groups of products, each with a matching double price.
 */
package com.evnetix.gywo.entity;

import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.entity.personal.AddressEntity;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderBean implements Serializable{

    public List<AddressEntity> address;
    public String possibleDiscount;
    public String addressDetails;
    public List<CommodityEntity> productList;
    public List<CouponBean> discountApproachList;
    public String name;
    public boolean deductible;
    public String phone;
    public String cashAmount;
    public String posAmount;
    public String reachAndReductionInfo;
    public String thirdPartyAmount;
    public String origCost;
    public String commodityPrice;//商品金额
    public double totalDiscountAmount;
	public String fullCutPayMoney;
	public String fullCutMoney;	//还差多少金额可满足满减条件
	public String totalNum;
	public List<CommodityEntity> integral;
	public List<CommodityEntity> normal;
	public double integralPrice;
	public double normalPrice;
	public boolean isIntegralDeduct;
}
