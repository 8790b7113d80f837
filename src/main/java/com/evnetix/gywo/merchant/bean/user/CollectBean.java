/*
 * Describes a product in a favorites list with code, name, image, price and specification, each a
 * String behind a plain getter and setter.
 */
package com.evnetix.gywo.merchant.bean.user;

/**
 * 收藏
 */
public class CollectBean {
	private String code;			//商品编码
	/**
	 * favorite is a text flag, not a boolean, so an unset value reads null and a caller has to
	 * test its string form.
	 */
	private String favorite;		//是否已收藏
	private String id;				//商品ID
	private String name;			//商品名称
	private String primeImageUrl;	//商品主图
	/**
	 * sellingPrice is text and needs parsing before any arithmetic.
	 */
	private String sellingPrice;	//商品售价
	private String specifications;	//商品规格
	
	
	public String getCode() {
		return code;
	}
	public String getFavorite() {
		return favorite;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPrimeImageUrl() {
		return primeImageUrl;
	}
	public String getSellingPrice() {
		return sellingPrice;
	}
	public String getSpecifications() {
		return specifications;
	}
	
	
	public void setCode(String code) {
		this.code = code;
	}
	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPrimeImageUrl(String primeImageUrl) {
		this.primeImageUrl = primeImageUrl;
	}
	public void setSellingPrice(String sellingPrice) {
		this.sellingPrice = sellingPrice;
	}
	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}
	
	
	
	
}
