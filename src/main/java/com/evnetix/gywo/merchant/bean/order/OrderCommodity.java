/*
 * Describes one goods line inside an order as text fields with plain accessors; setters store
 * values unchanged, with no validation or defaults.
 */
package com.evnetix.gywo.merchant.bean.order;

/**
 * 订单商品
 */
public class OrderCommodity {
	private String code;					//商品编号
	private String id;						//商品ID
	/**
	 * Two identifiers are kept apart: id at 78 for the goods and inventoryId for its stock record,
	 * each set on its own.
	 */
	private String inventoryId;				//库存id
	private String name;					//商品名称
	/**
	 * price and qty at 83 are Strings, so a line total needs both parsed to numbers first.
	 */
	private String price;					//商品售价
	private String primeImageUrl;	//商品主图
	private String qty;				//商品数量
	private String specifications;			//商品规格
	
	
	public String getCode() {
		return code;
	}
	public String getId() {
		return id;
	}
	public String getInventoryId() {
		return inventoryId;
	}
	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
	public String getPrimeImageUrl() {
		return primeImageUrl;
	}
	public String getQty() {
		return qty;
	}
	public String getSpecifications() {
		return specifications;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInventoryId(String inventoryId) {
		this.inventoryId = inventoryId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setPrimeImageUrl(String primeImageUrl) {
		this.primeImageUrl = primeImageUrl;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}
	
	
	
}
