/*
 * Shape for cart, product-group and activity data in which one class serves at many levels. Lists
 * such as list, ssuList, ssuGroup, appPartnerListVoList and appSsuListVoList nest more instances.
 * Count and money fields such as productNum, totalNum, limitedNum and partnerProductPrice are
 * themselves instances of this class rather than numbers. There is no logic, and every field is
 * public.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CommodityListBean implements Serializable {
    public String activityTypeName;
    public String integralDeduction;
    public String partnerId;
    //平台使用此字段区分是否是运营活动
    public String groupType;
    //可用优惠券
    public List<CouponBean> discountApproachList;
    //业务规则
    public List<CommodityListBean> reduceRule;
    /**
     * Paging details are carried in another instance of this class.
     */
    public CommodityListBean pageInfo;
    public String supportPayMethod;
    public int ssuType; //2 g, 1 s
    public String partnerName;
    public CommodityListBean data;
    public String skuAlias;
    public String ssuSkuName;
    public String ssuName;
    public String ssuSkuCode;
    public String ssuAlias;
    public String ssuSkuSpecDesc;
    public String ssuImgMain;
    public String skuImgMain;
    public String ssuCode;
    public String ssuStatus;
    /**
     * 1.商品数量必须为整数
     * 2.商品数量加一减一最少为1
     */
    public CommodityListBean productNum;
    /**
     * 1.所有选中商品
     * 2.所有商品总数
     * 3.商品总数改变 代表有选中置灰状态的商品
     * 4.剔除置灰状态的商品 否则不允许选中
     */
    public CommodityListBean totalNum;
    /**
     * 限购数量 limitedNum 是可以购买的剩余数量
     * <p>
     * 1.剩余数量等于0 代表不可购买
     * 2.所有选中的商品数量大于剩余可购买数  代表不可结算 弹窗提示
     * 3.未选中商品数量大于剩余可购买数  代表置灰状态
     */
    public CommodityListBean limitedNum;
    /**
     * 1.商品价格
     * 2.选中商品的金额总额
     */
    public CommodityListBean partnerProductPrice;
    /**
     * Like productNum, this count is a nested instance, so the value sits in one of that
     * instance's own fields.
     */
    public CommodityListBean partnerProductNum;
    //控件是否被选中
    public boolean isSelect;
    //是否显示价格
    public boolean isShow;
    //订单最低价格
    public CommodityListBean orderMinMoney;

    /**
     * 优惠满减价格
     */
    public CommodityListBean ruleReduceMoney;
    /**
     * 优惠返券满减价格
     */
    public CommodityListBean ruleLimitMoney;
    /**
     * Generic list of entries of this same class, used alongside the more specific lists.
     */
    public List<CommodityListBean> list;
    public int partnerIntegral;
    public String userCouponId;
    public List<CommodityListBean> ssuList;
    public String activityDetail;
    public String ordOrderNote;
    //已选中数量价格
    public BigDecimal selectCountPriceBigDecimal;
    //后台返回数量
    public String quantity;

    //赠送商品、或者赠送金额明细/次数明细
    public CommodityListBean giveCount;
    public CommodityListBean giveMoneylimit;
    //赠送商品规格
    public String giveSsuSpec;
    //赠送商品名称
    public String giveSsuName;

    public List<CommodityListBean> ssuGroup;
    public List<CommodityListBean> appPartnerListVoList;
    /**
     * The amount is text, and quantity is also text, while selectCountPriceBigDecimal is a
     * BigDecimal, so both need converting before any arithmetic.
     */
    public String amount;
    /**
     * A boxed Integer, so it may be null when unset, unlike the primitive int fields, which
     * default to 0.
     */
    public Integer discountType;
    public CommodityListBean activityInfo;
    public String actId;
    public List<String> ssuActivityNameList;
    public List<CommodityListBean> appSsuListVoList;
    public List<String> skuActivityNameList;
    public String actName;
    public List<String> skuSpecDescList;
    /**
     * Available quantity and selling price are again nested instances of this class rather than
     * plain numbers.
     */
    public CommodityListBean ssuSellingAvailableNum;
    public CommodityListBean ssuSellingPrice;
}
