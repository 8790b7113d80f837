/*
 * Cart product that xUtils stores in the Merchant_Commodity table and that also works as a
 * CommodityEntity. Fields with Column are saved in the table, while num, subtitle, number, the
 * child and discount lists and other unannotated fields exist only in memory. partnerProductId is
 * the table key and is not generated, so it must be set before saving, and two beans with the same
 * value name one row. The overridden accessors use this class's fields, so code working through
 * CommodityEntity sees the cart values.
 */
package com.evnetix.gywo.entity;

import com.evnetix.gywo.entity.home.CommodityEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 购物车商品实体类
 */
@Table(name = "Merchant_Commodity")
public class CommodityBean extends CommodityEntity {

	/**
	 * The key comes from the caller because autoGen is false; saving a bean without it, or with a
	 * value already stored, works on that one key.
	 */
	@Column(autoGen = false, name = "partnerProductId", isId = true)
	public String partnerProductId;
	@Column(name = "partnerId")
	public String partnerId;
	@Column(name = "partnerName")
	public String partnerName;
	/**
	 * Not a column, so the value is gone once the row is read back from the table.
	 */
	public double num;
	@Column(name = "quantity")
	public double quantity; //商品的原始数量
	@Column(name = "limitNum")
	public double limitNum;//商品的最大数量，0为不限购
	@Column(name = "limitStatus")
	public int limitStatus;
	@Column(name = "limitType")
	public int limitType;
	@Column(name = "enablePurchaseNum")
	public double enablePurchaseNum;
	@Column(name = "overdue")
	public String overdue;//0为未过期，1为已过期
	@Column(name = "specif")
	public String specif;//规格型号
	@Column(name = "storageQty")
	public double storageQty;//库存
	@Column(name = "name")
	public String name;
	@Column(name = "issekill")
	public String issekill;
	/**
	 * New beans start with 1 unless something sets the field.
	 */
	@Column(name = "minimum")
	public double minimum = 1;//下限
	@Column(name = "commodityId")
	public String commodityId;
	public String subtitle;//副标题
	@Column(name = "productUnit")
	public String productUnit;//单位
	@Column(name = "sellingPrice")
	public String sellingPrice;//零 售 价
	@Column(name = "partnerMarketPrice")
	public String partnerMarketPrice;//市场价格
	@Column(name = "primeImageUrl")
	public String primeImageUrl;//主图
	@Column(name = "isCouponActivity")
	public boolean isCouponActivity;//是否在优惠券活动中
	@Column(name = "isFullCutActivity")
	public boolean isFullCutActivity;//是否在满减活动中
	@Column(name = "id")
	public String id;//主键
	@Column(name = "code")
	public String code;//商品SKU码
	@Column(name = "isIntegralActivity")
	public  boolean isIntegralActivity;
    /**
     * Held as an int rather than a boolean, matching the overridden int accessors below.
     */
    @Column(name = "isSelected")
    public int isSelected;
	@Column(name = "sourceChannel")
	public int sourceChannel;
	/**
	 * This field and all the fields after it have no Column annotation, so none of them is stored
	 * in the table.
	 */
	public String userCouponId;
	public String productId;
	public String proportion;//浮窗下单

	public int ifHasFalse;
	public int cashDiscountId;

	public int getCashDiscountId() {
		return cashDiscountId;
	}

	public void setCashDiscountId(int cashDiscountId) {
		this.cashDiscountId = cashDiscountId;
	}

	public int getIfHasFalse() {
		return ifHasFalse;
	}

	public void setIfHasFalse(int ifHasFalse) {
		this.ifHasFalse = ifHasFalse;
	}


	/**
	 * Starts empty rather than null, so code can add or iterate children on a new bean without a
	 * null check.
	 */
	public List<CommodityBean> commodityChildList = new ArrayList<>();
	/**
	 * Boxed, so it can stay null when no value is set; unboxing a null into an int throws.
	 */
	public Integer discountType; //1--满减活动的，0--优惠券的

	/**
	 * Starts empty for the same reason as the child list.
	 */
	public List<CouponBean> discountApproachList = new ArrayList<>();
	public double number;

	/**规格*/
	public String specifications;

	public String cartNum;

	/**
	 * Each override from here on reads or writes this class's own field, so values loaded from the
	 * table are what CommodityEntity callers get.
	 */
	@Override
	public String getCode() {
		return code;
	}

	@Override
	public void setCode(String code) {
		this.code = code;
	}


	/**
	 * Not marked Override, unlike most accessors here.
	 */
	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}


	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int getIsSelected() {
		return isSelected;
	}

	@Override
	public void setIsSelected(int isSelected) {
    	this.isSelected = isSelected;
	}

	@Override
	public double getMinimum() {
		return minimum;
	}

	@Override
	public void setMinimum(double minimum) {
		this.minimum = minimum;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getPartnerMarketPrice() {
		return partnerMarketPrice;
	}

	@Override
	public void setPartnerMarketPrice(String partnerMarketPrice) {
		this.partnerMarketPrice = partnerMarketPrice;
	}


	@Override
	public String getPrimeImageUrl() {
		return primeImageUrl;
	}

	@Override
	public void setPrimeImageUrl(String primeImageUrl) {
		this.primeImageUrl = primeImageUrl;
	}

	@Override
	public String getProductUnit() {
		return productUnit;
	}

	@Override
	public void setProductUnit(String productUnit) {
		this.productUnit = productUnit;
	}

	/**
	 * Returns quantity, which is separate from the in-memory num and number fields.
	 */
	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	@Override
	public String getSellingPrice() {
		return sellingPrice;
	}

	@Override
	public void setSellingPrice(String sellingPrice) {
		this.sellingPrice = sellingPrice;
	}

	@Override
	public String getSpecif() {
		return specif;
	}

	@Override
	public void setSpecif(String specif) {
		this.specif = specif;
	}

	@Override
	public double getStorageQty() {
		return storageQty;
	}

	@Override
	public void setStorageQty(double storageQty) {
		this.storageQty = storageQty;
	}

	@Override
	public String getSubtitle() {
		return subtitle;
	}

	@Override
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
