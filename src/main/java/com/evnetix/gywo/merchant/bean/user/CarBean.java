/*
 * Holds one cart line: product, prices, quantity and stock data plus the owning user id. Every
 * value is a String except the int id, and setters store input as given, so rules such as quantity
 * against minimum or stock must be enforced by calling code.
 */
package com.evnetix.gywo.merchant.bean.user;

import java.io.Serializable;

public class CarBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String commodityid;			//商品编码
	/**
	 * id is an int, so an unset bean reads 0 rather than null, unlike the String fields.
	 */
	private int id;						//购物车商品id
	private String img;					//图片
	/**
	 * isQuestion is stored as text, not a boolean, so an unset value reads null.
	 */
	private String isQuestion;			//是否存在库存问题
	private String minimum;				//最小起订量
	private String name;				//商品名称
	private String number;
	/**
	 * partnerMarketPrice and price at 371 are both text; a margin between them needs both parsed
	 * to numbers.
	 */
	private String partnerMarketPrice;	//成本价
	private String price;				//销售价
	/**
	 * quantity, minimum at 367 and stock at 374 are independent strings; nothing here keeps
	 * quantity between minimum and stock.
	 */
	private String quantity;			//购买数量
	private String specifications;		//商品规格
	private String stock;				//库存
	private String userid;
	public String getCommodityid() {
		return commodityid;
	}
	public int getId() {
		return id;
	}
	public String getImg() {
		return img;
	}
	public String getIsQuestion() {
		return isQuestion;
	}
	public String getMinimum() {
		return minimum;
	}
	public String getName() {
		return name;
	}
	public String getNumber() {
		return number;
	}
	public String getPartnerMarketPrice() {
		return partnerMarketPrice;
	}
	public String getPrice() {
		return price;
	}
	public String getQuantity() {
		return quantity;
	}
	public String getSpecifications() {
		return specifications;
	}
	public String getStock() {
		return stock;
	}
	public String getUserid() {
		return userid;
	}
	public void setCommodityid(String commodityid) {
		this.commodityid = commodityid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setIsQuestion(String isQuestion) {
		this.isQuestion = isQuestion;
	}
	public void setMinimum(String minimum) {
		this.minimum = minimum;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public void setPartnerMarketPrice(String partnerMarketPrice) {
		this.partnerMarketPrice = partnerMarketPrice;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
