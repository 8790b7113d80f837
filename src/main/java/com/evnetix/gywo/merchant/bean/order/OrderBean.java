/*
 * Holds one order's summary as text fields with a plain getter and setter each, and no checks, so
 * any value, null included, is stored as given.
 */
package com.evnetix.gywo.merchant.bean.order;

/**
 * 订单
 */
public class OrderBean {
	private String cashReceiptStatus;	//发票状态
	private String createTime;			//下单时间
	private String id;					//订单ID
	/**
	 * mondifyList is a single String, not a collection, so whatever list format it carries must be
	 * split by the code that reads it.
	 */
	private String mondifyList;
	/**
	 * num and totalCost at 15 are Strings, so a caller must parse them before counting, adding or
	 * comparing amounts.
	 */
	private String num;					//购买商品数量
	private String orderNo;				//订单编号
	private String orderStatus;			//订单状态
	private String totalCost;			//总订单金额
	
	
	public String getCashReceiptStatus() {
		return cashReceiptStatus;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getId() {
		return id;
	}
	public String getMondifyList() {
		return mondifyList;
	}
	public String getNum() {
		return num;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getTotalCost() {
		return totalCost;
	}
	public void setCashReceiptStatus(String cashReceiptStatus) {
		this.cashReceiptStatus = cashReceiptStatus;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMondifyList(String mondifyList) {
		this.mondifyList = mondifyList;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}
	
	
	
}
