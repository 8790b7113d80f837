/*
 * Carries the full detail of one order as Strings with one plain getter and setter each: amounts,
 * recipient, courier, customer, note and statuses. Nothing links the fields, so commodityPrice and
 * totalCost are not kept in step here; whichever code fills the bean decides both values.
 */
package com.evnetix.gywo.merchant.bean.order;

/**
 * 订单详细
 */
public class OrderDetailsBean {
	
	/**
	 * commodityPrice and totalCost at 163 are separate text values, and any difference between
	 * them is not computed in this class; summing or comparing them needs parsing first.
	 */
	private String commodityPrice;			//商品总金额
	private String createTime;				//下单时间	
	private String deliveryAddress;			//送货地址
	/**
	 * Two parties are recorded: deliveryName and deliveryPhone at 153 belong to the recipient,
	 * while deliveryPerson and deliveryPersonPhone belong to the courier; no phone field is
	 * checked for format.
	 */
	private String deliveryName;			//收货人	
	private String deliveryPerson;			//配送人
	private String deliveryPersonPhone;		//配送人电话	
	private String deliveryPhone;			//收货人电话	

	/**
	 * endClientId ties the order to a customer, kept separate from the order's own id at 156.
	 */
	private String endClientId;				//客户ID
	private String id;						//订单ID	
	private String note;					//订单备注	
	/**
	 * num is the item count as text, not a number.
	 */
	private String num;						//订单商品总数	
	private String orderNo;					//订单编号	
	/**
	 * orderStatus and paymentStatus at 161 are independent strings, so one can change without the
	 * other changing.
	 */
	private String orderStatus;				//订单状态
	private String paymentStatus;			//支付状态	
	
	private String totalCost;				//订单总金额
	
	public String getCommodityPrice() {
		return commodityPrice;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDeliveryAddress() {
		return deliveryAddress;
	}
	public String getDeliveryName() {
		return deliveryName;
	}
	public String getDeliveryPerson() {
		return deliveryPerson;
	}
	public String getDeliveryPersonPhone() {
		return deliveryPersonPhone;
	}
	public String getDeliveryPhone() {
		return deliveryPhone;
	}
	public String getEndClientId() {
		return endClientId;
	}
	public String getId() {
		return id;
	}
	public String getNote() {
		return note;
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
	public String getPaymentStatus() {
		return paymentStatus;
	}
	public String getTotalCost() {
		return totalCost;
	}
	public void setCommodityPrice(String commodityPrice) {
		this.commodityPrice = commodityPrice;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}
	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}
	public void setDeliveryPerson(String deliveryPerson) {
		this.deliveryPerson = deliveryPerson;
	}
	public void setDeliveryPersonPhone(String deliveryPersonPhone) {
		this.deliveryPersonPhone = deliveryPersonPhone;
	}
	public void setDeliveryPhone(String deliveryPhone) {
		this.deliveryPhone = deliveryPhone;
	}
	public void setEndClientId(String endClientId) {
		this.endClientId = endClientId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setNote(String note) {
		this.note = note;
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
	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}
	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}
	
	
	
}
