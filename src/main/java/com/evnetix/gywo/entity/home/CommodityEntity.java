/*
 * Commodity record deserialized from JSON, with field groups for lists, coupons, seckill, refunds
 * and gifts. Private fields go through getters and setters, while many public fields are read and
 * written directly. The String getters return "" instead of null or empty text, and
 * getProductImages returns an empty list instead of null. The type nests itself through data,
 * commodityChildList, data_overdue and partnerProduct.
 */
package com.evnetix.gywo.entity.home;

import com.evnetix.gywo.entity.CouponBean;
import com.nortalin.sdk.util.ProveUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息
 */

public class CommodityEntity implements Serializable {

    private String id;
    /**
     * Prices here are Strings that read back as "" when absent, so parse them before doing
     * arithmetic.
     */
    private String sellingPrice;
    /**
     * Public with no getter, so it is read and written as a field.
     */
    public String description;
    private String specif;
    /**
     * minimum, storageQty, saleNum, num and qty are doubles and default to 0.0 when the JSON omits
     * them.
     */
    private double minimum;
    private String partnerMarketPrice;
    private double storageQty;
    private String productId;
    private String code;
    private double saleNum;
    private String name;
    private String productUnit;
    private int activityType;
    private String subtitle;
    private boolean integral;

    public int partnerIntegral;
    /**
     * The field name is capitalised, but the property is still exposed as specifications through
     * getSpecifications and setSpecifications.
     */
    private  String Specifications;

    private int sourceChannel;

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Public and also reached through getIsSelected and setIsSelected above, so direct writes and
     * setter writes change the same value.
     */
    public int isSelected;// 是否选中

    private String shelfTime;//上架时间
    private double num;//商品数量

    /**
     * favorite is an int here but a String in BodyDetailEntity.
     */
    private int favorite;//是否收藏
    /**
     * An ArrayList, matching setProductImages, unlike the List in BodyDetailEntity.
     */
    private ArrayList<CommodityImgEntity> productImages;//图片

    public List<CommodityEntity> data;
    /**
     * Starts as an empty list so it can be appended to without a null check, unless JSON or a
     * direct assignment replaces it with null.
     */
    public List<CommodityEntity> commodityChildList = new ArrayList<>();
    /**
     * Starts empty in the same way as commodityChildList, holding CouponBean entries.
     */
    public List<CouponBean> discountApproachList = new ArrayList<>();

    //================优惠券商品列表属性==========================
    public String userCouponId;//代金卷id
    public double soldNum ; //已领取张数
    public String   secDes;//第二行描述

    /**
     * A plain int with no fallback; reads 0 when absent.
     */
    public int getSourceChannel() {
        return sourceChannel;
    }

    public void setSourceChannel(int sourceChannel) {
        this.sourceChannel = sourceChannel;
    }

    public String getSpecifications() {
        return Specifications;
    }

    public void setSpecifications(String specifications) {
        Specifications = specifications;
    }

    public boolean isIntegral() {
        return integral;
    }

    public void setIntegral(boolean integral) {
        this.integral = integral;
    }

    /**
     * Declared mid-class but an ordinary private field with a getter and setter, separate from
     * num, quantity and the public counts.
     */
    private double qty;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }



    /**
     * Another nested list of the same type, left null until it is filled.
     */
    public List<CommodityEntity> data_overdue;

    //=====================分割键===========================
    public double qtysurplus;//剩余数量
    public String commodityPrice;//价格
    public double qtyNumLimit;//限购数量
    public String issekill;//判断秒杀

    public double quantity;//数量
    public String price;//价格

    public String orderId;//订单ID
    public String returnType;//商品退款类型

    public double limitNum;//限购数量
    public int limitType;// 限购方式


    //==========秒杀约定信息========
    public BigDecimal activityPrice;
    /**
     * Unlike activityPrice just above, which is a BigDecimal, this and the other seckill counts
     * are doubles.
     */
    public double activityQty;//秒杀可购买数量
    public double enablePurchaseNum;//可购买数量
    public String partnerProductId;//服务商商品ID
    public String cartNum;//购物车商品数量
    public int limitStatus;//是否限购


    public String productName;//商品名称
    public String totalNum;//商品总数
    public int discountType;
    public String primeImageUrl;//商品图片地址

    //===========退款================
    public String returnOrderEventId;//订单中的商品id
    public String proportion;//优惠比例

    public String orderReturnProcStatus  ;//退款状态
    public String orderReturnNum;//申请退换商品数量
    public String firstProductQty;//可申请退款商品数量



    public String number;//秒杀进度-百分比


    //==============满赠信息展示==========

    public String feature;//商品标题

    public List<CommodityEntity> partnerProduct;//商品

    public String partnerName;//服务商名称
    public long createTime;//创建时间
    public String overdue;//是否超出

    public String note;//规则


    //是否符合满减活动
    public boolean isFullCutActivity;
    /**
     * These flags and isFullCutActivity above are public booleans that default to false when the
     * JSON lacks them.
     */
    public boolean isCouponActivity;
    public boolean isIntegralActivity;
    public String partnerId;

    public double getMinimum() {
        return minimum;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    /**
     * For a JSON value of null or "" this returns ""; otherwise it returns the stored text, such
     * as "12.50", unchanged.
     */
    public String getPartnerMarketPrice() {
        if (ProveUtil.isTextEmpty(partnerMarketPrice)) {
            return "";
        }
        return partnerMarketPrice;
    }

    public void setPartnerMarketPrice(String partnerMarketPrice) {
        this.partnerMarketPrice = partnerMarketPrice;
    }

    public double getStorageQty() {
        return storageQty;
    }

    public void setStorageQty(double storageQty) {
        this.storageQty = storageQty;
    }

    public String getCode() {
        if (ProveUtil.isTextEmpty(code)) {
            return "";
        }
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getProductUnit() {
        if (ProveUtil.isTextEmpty(productUnit)) {
            return "";
        }
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public double getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(double saleNum) {
        this.saleNum = saleNum;
    }

    public String getId() {
        if (ProveUtil.isTextEmpty(id)) {
            return "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSellingPrice() {
        if (ProveUtil.isTextEmpty(sellingPrice)) {
            return "";
        }
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getPrimeImageUrl() {
        if (ProveUtil.isTextEmpty(primeImageUrl)) {
            return "";
        }
        return primeImageUrl;
    }

    public void setPrimeImageUrl(String primeImageUrl) {
        this.primeImageUrl = primeImageUrl;
    }


    public String getSpecif() {
        if (ProveUtil.isTextEmpty(specif)) {
            return "";
        }
        return specif;
    }

    public void setSpecif(String specif) {
        this.specif = specif;
    }

    public String getName() {
        if (ProveUtil.isTextEmpty(name)) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        if (ProveUtil.isTextEmpty(subtitle)) {
            return "";
        }
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * A plain int; reads 0 when absent.
     */
    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    /**
     * Returns a new empty list each time productImages is null, so items added to that list are
     * lost; use setProductImages to store images.
     */
    public ArrayList<CommodityImgEntity> getProductImages() {
        if (productImages == null) {
            return new ArrayList<>();
        }
        return productImages;
    }

    public void setProductImages(ArrayList<CommodityImgEntity> productImages) {
        this.productImages = productImages;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    /**
     * Kept as text; the class does not parse it.
     */
    public String getShelfTime() {
        if (ProveUtil.isTextEmpty(shelfTime)) {
            return "";
        }
        return shelfTime;
    }

    public void setShelfTime(String shelfTime) {
        this.shelfTime = shelfTime;
    }

}
