/*
 * Models an order detail response. paramsJson hands the text to fastjson, which fills the
 * top-level data and yjfUserId, then the nested DataBean with its product lists of
 * ProductsListBean. DataBean mixes public fields read directly with private fields behind plain
 * accessors. Amounts, times and most quantities are kept as strings exactly as received, so any
 * arithmetic must parse them first. Only getPrice and getPaymentStatus2Str shape a value; every
 * other getter returns the raw field, which is null for a missing string key and 0 or false for a
 * missing primitive.
 */
package com.evnetix.gywo.entity.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.PayBean;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

import java.io.Serializable;
import java.util.List;

public class OrderDetailEntity extends BaseEntityHttpResult implements Serializable {

	/**
	 * Null when the response has no data object; getData does not replace it, so callers check it
	 * before reading order fields.
	 */
	private DataBean data;
	/**
	 * Sits at the top level next to data, not inside DataBean, and has no default.
	 */
	private String yjfUserId;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public String getYjfUserId() {
		return yjfUserId;
	}

	public void setYjfUserId(String yjfUserId) {
		this.yjfUserId = yjfUserId;
	}

	/**
	 * 解析json
	 * 
	 * @param response
	 * @return
	 * @throws JSONException
	 */
	public static OrderDetailEntity paramsJson(String response) throws JSONException {
		// Throws JSONException on malformed text; nested objects and lists are built by their
		// declared types.
		return JSONObject.parseObject(response, OrderDetailEntity.class);
	}

	/**
	 * Implements Serializable, as does ProductsListBean, so the product lists can be serialized
	 * along with the order.
	 */
	public static class DataBean implements Serializable {

		public String partnerId; //客户id
		private String posAmount; //poss金额
		/**
		 * Uses the same 10/11 coding as abnormalStatus below but is a separate field; each is
		 * filled from its own JSON key.
		 */
		private int cashReceiptStatus;  // 打印小票状态  10未打印 11 已打印
		private String refundAmount; //退款金额
		public String paymentMethodName;
		/**
		 * Payment methods of the order as PayBean elements, held alongside the single
		 * paymentMethod code and paymentMethodName.
		 */
		public List<PayBean> orderPayMethod;
		/**
		 * Return details arrive as public fields: the time, price and type as strings, and
		 * orderReturnProcStatus as an int that reads 0 when absent.
		 */
		public String returnTime;
		public String returnPrice;
		public String returnType;
		public String orderReturnNum;
		public int orderReturnProcStatus;
		/**
		 * Reads 0 when absent, which matches neither 1 nor 2.
		 */
		public int discountType;//折扣类型 1全场 2部分

		/**
		 * The accessors name the bean property integralDeduct, while the field itself is
		 * isIntegralDeduct; as a primitive it is false when the response does not set it.
		 */
		public boolean isIntegralDeduct() {
			return isIntegralDeduct;
		}

		public void setIntegralDeduct(boolean integralDeduct) {
			isIntegralDeduct = integralDeduct;
		}

		private boolean isIntegralDeduct;//是否可以积分抵扣

		private String orderNo;
		/**
		 * Prices and amounts such as origCost, commodityPrice and totalCost are strings copied
		 * from the response; this class does no sums or rounding on them.
		 */
		private String origCost;//原价
		private String commodityPrice;// 商品总价
		private String deliveryName;// 配送商名称
		private String abnormalNote;// 小票打印描述
		private String endClientId;//配送商Id
		private String activityId; //自定义活动id
		private String id; //订单id
		private String deliveryPersonId;//配送员id
		private String deliveryPersonPhone; // 配送员号码
		private String merchantName;//客户名称
		private String returnStatus;
		/**
		 * Returned by getProductsList as is, so it is null when the response has no product list.
		 */
		private List<ProductsListBean> productsList;
		/**
		 * Same element type as productsList but filled from a separate key, so the two lists can
		 * differ in length and content.
		 */
		public List<ProductsListBean> productImgList;

		public String getThirdPartyAmount() {
			return thirdPartyAmount;
		}

		public void setThirdPartyAmount(String thirdPartyAmount) {
			this.thirdPartyAmount = thirdPartyAmount;
		}

		private String thirdPartyAmount; //第三方支付金额

		public String getCashAmount() {
			return cashAmount;
		}

		public void setCashAmount(String cashAmount) {
			this.cashAmount = cashAmount;
		}

		public String getPosAmount() {
			return posAmount;
		}

		public void setPosAmount(String posAmount) {
			this.posAmount = posAmount;
		}

		private String cashAmount;  //现金收款

		public int getCashReceiptStatus() {
			return cashReceiptStatus;
		}

		public void setCashReceiptStatus(int cashReceiptStatus) {
			this.cashReceiptStatus = cashReceiptStatus;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		private String createTime; //订单创建时间

		/**
		 * 总金额
		 */
		private String totalCost;

		public String getTotalCost() {
			return totalCost;
		}

		public void setTotalCost(String totalCost) {
			this.totalCost = totalCost;
		}

		public String getDeliveryPerson() {
			return deliveryPerson;
		}

		public void setDeliveryPerson(String deliveryPerson) {
			this.deliveryPerson = deliveryPerson;
		}

		private String deliveryPerson;

		public String getCommodityPrice() {
			return commodityPrice;
		}

		public void setCommodityPrice(String commodityPrice) {
			this.commodityPrice = commodityPrice;
		}


		public String getAbnormalNote() {
			return abnormalNote;
		}

		public void setAbnormalNote(String abnormalNote) {
			this.abnormalNote = abnormalNote;
		}

		public String getDeliveryName() {
			return deliveryName;
		}

		public void setDeliveryName(String deliveryName) {
			this.deliveryName = deliveryName;
		}

		public String getEndClientId() {
			return endClientId;
		}

		public void setEndClientId(String endClientId) {
			this.endClientId = endClientId;
		}

		public String getPayTime() {
			return payTime;
		}

		public void setPayTime(String payTime) {
			this.payTime = payTime;
		}

		private String payTime;

		public String getActivityId() {
			return activityId;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getRefundAmount() {
			return refundAmount;
		}

		public void setRefundAmount(String refundAmount) {
			this.refundAmount = refundAmount;
		}

		public int getRefund() {
			return refund;
		}

		public void setRefund(int refund) {
			this.refund = refund;
		}

		/**
		 * Reads 0 when absent, outside the listed values 10 and 11.
		 */
		private int refund;//10 可申请退款 11 追加，退款商品

		public String getDeliveryPhone() {
			return deliveryPhone;
		}

		public void setDeliveryPhone(String deliveryPhone) {
			this.deliveryPhone = deliveryPhone;
		}

		private String deliveryPhone;//配送商电话

		public String getDeliveryPersonPhone() {
			return deliveryPersonPhone;
		}

		public void setDeliveryPersonPhone(String deliveryPersonPhone) {
			this.deliveryPersonPhone = deliveryPersonPhone;
		}

		public String getMerchantName() {
			return merchantName;
		}

		public void setMerchantName(String merchantName) {
			this.merchantName = merchantName;
		}

		public String getReturnStatus() {
			return returnStatus;
		}

		public void setReturnStatus(String returnStatus) {
			this.returnStatus = returnStatus;
		}

		public String getPossibleDiscount() {
			return possibleDiscount;
		}

		public void setPossibleDiscount(String possibleDiscount) {
			this.possibleDiscount = possibleDiscount;
		}

		private String possibleDiscount;

		public int getAbnormalStatus() {
			return abnormalStatus;
		}

		public void setAbnormalStatus(int abnormalStatus) {
			this.abnormalStatus = abnormalStatus;
		}

		/**
		 * 10 marks a receipt print error and 11 success; note below holds the accompanying text.
		 */
		private int abnormalStatus;// 打印小票状态 10为异常，11为成功
		private String note;// 打印小票状态描述信息

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}

		public String getDeliveryPhoto() {
			return deliveryPhoto;
		}

		public void setDeliveryPhoto(String deliveryPhoto) {
			this.deliveryPhoto = deliveryPhoto;
		}

		private String deliveryPhoto;// 订单支付凭证

		/**
		 * 获取折扣金额
		 * 
		 * @return totalDiscountAmount
		 */

		public String getTotalDiscountAmount() {
			return totalDiscountAmount;
		}

		public void setTotalDiscountAmount(String totalDiscountAmount) {
			this.totalDiscountAmount = totalDiscountAmount;
		}

		private String totalDiscountAmount; // 折扣信息


		public int getPaymentStatus() {
			return paymentStatus;
		}

		/**
		 * Maps paymentStatus to display text: 0 gives "未付款", 1 gives "已付款", and every other value,
		 * including 2 from the field's own list, gives "". For example, a response without the key
		 * leaves paymentStatus at 0, which shows "未付款".
		 */
		public String getPaymentStatus2Str(){
			switch (paymentStatus){
				case 0:
					return "未付款";
				case 1:
					return "已付款";
				default:
					return "";
			}
		}

		public void setPaymentStatus(int paymentStatus) {
			this.paymentStatus = paymentStatus;
		}

		private int paymentStatus; // 支付状态(0未付款,1已付款2 未结算)

		public String getOrigCost() {
			return origCost;
		}

		public void setOrigCost(String origCost) {
			this.origCost = origCost;
		}

		public int getOrderStatus() {
			return orderStatus;
		}

		public void setOrderStatus(int orderStatus) {
			this.orderStatus = orderStatus;
		}

		/**
		 * A primitive, so an absent key reads as 0, the cancelled state in this list.
		 */
		private int orderStatus; // 订单状态(0、取消，1、已下单，2已支付未使用，3待售后，4已使用，5退款中，6退款成功，7退款失败)

		public int getIsComment() {
			return isComment;
		}

		public void setIsComment(int isComment) {
			this.isComment = isComment;
		}

		/**
		 * Reads 0 when absent, which means not yet commented.
		 */
		private int isComment; //是否评论 0未评价 1已评价

		public String getDeliveryPersonId() {
			return deliveryPersonId;
		}

		public void setDeliveryPersonId(String deliveryPersonId) {
			this.deliveryPersonId = deliveryPersonId;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		/**
		 * Order quantity as text, unlike the product-level storageQty, which is a double.
		 */
		private String num;// 数量

		public String getPrice() {
			// Returns "0.0" when price is null or has length 0 (TextUtils.isEmpty), so callers can
			// parse it as a number; otherwise the received text is returned unchanged.
			return TextUtils.isEmpty(price) ? "0.0" : price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		private String price; // 售价

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getReachAndReductionInfo() {
			return reachAndReductionInfo;
		}

		public void setReachAndReductionInfo(String reachAndReductionInfo) {
			this.reachAndReductionInfo = reachAndReductionInfo;
		}

		public String getDeliveryAddress() {
			return deliveryAddress;
		}

		public void setDeliveryAddress(String deliveryAddress) {
			this.deliveryAddress = deliveryAddress;
		}

		public int getPaymentMethod() {
			return paymentMethod;
		}

		public void setPaymentMethod(int paymentMethod) {
			this.paymentMethod = paymentMethod;
		}

		public List<ProductsListBean> getProductsList() {
			return productsList;
		}

		public void setProductsList(List<ProductsListBean> productsList) {
			this.productsList = productsList;
		}

		/**
		 * Only code 1 is listed; other codes pass through getPaymentMethod unchanged.
		 */
		private int paymentMethod; // 支付方式，1微信
		private String reachAndReductionInfo; // 满减优惠描述
		private String deliveryAddress; // 配送地址

		/**
		 * One product line of the order, used for both productsList and productImgList.
		 */
		public static class ProductsListBean implements Serializable {

			public double getStorageQty() {
				return storageQty;
			}

			public void setStorageQty(double storageQty) {
				this.storageQty = storageQty;
			}

			/**
			 * Unlike num and qty, which are strings, this is a double and reads 0.0 when absent.
			 */
			private double storageQty;

			public boolean isIntegral() {
				return integral;
			}

			public void setIntegral(boolean integral) {
				this.integral = integral;
			}

			/**
			 * Public, yet also exposed through isIntegral and setIntegral; false when absent.
			 */
			public boolean integral;//是否为积分商品

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			/**
			 * An int, so a missing id reads as 0; inventoryId below follows the same rule.
			 */
			private int id;//商品id

			public String getPrimeImageUrl() {
				return primeImageUrl;
			}

			public void setPrimeImageUrl(String primeImageUrl) {
				this.primeImageUrl = primeImageUrl;
			}

			private String primeImageUrl;//商品图片

			public String getMarketPrice() {
				return marketPrice;
			}

			public void setMarketPrice(String marketPrice) {
				this.marketPrice = marketPrice;
			}

			private String marketPrice;//市场价

			public String getNum() {
				return num;
			}

			public void setNum(String num) {
				this.num = num;
			}

			private String num;//数量

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			private String price; //活动价格

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			private String name; //商品名称

			/**
			 * Sits beside name with no accessors; each is filled only from its own key.
			 */
			public String productName;

			public int getInventoryId() {
				return inventoryId;
			}

			public void setInventoryId(int inventoryId) {
				this.inventoryId = inventoryId;
			}

			private int inventoryId; // 商品ID

			public String getQty() {
				return qty;
			}

			public void setQty(String qty) {
				this.qty = qty;
			}

			private String qty; // 商品数量

			public String getCode() {
				return code;
			}

			public void setCode(String code) {
				this.code = code;
			}

			private String code; // 商品编号

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			private int type;//商品类型

			public String getProductUnit() {
				return productUnit;
			}

			public void setProductUnit(String productUnit) {
				this.productUnit = productUnit;
			}

			private String productUnit; //单位信息



			public String getSpecifications() {
				return specifications;
			}

			public void setSpecifications(String specifications) {
				this.specifications = specifications;
			}

			private String specifications;//商品规格

			/**
			 * Kept as text, so any check on it must compare strings.
			 */
			public String issekill;  //秒杀类型判断

		}
	}

}
