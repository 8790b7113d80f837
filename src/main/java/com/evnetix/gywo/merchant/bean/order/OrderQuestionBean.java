/*
 * Pairs a product id with its stock quantity, both as Strings; it is Serializable with a fixed
 * version ID so serialized copies stay compatible.
 */
package com.evnetix.gywo.merchant.bean.order;

import java.io.Serializable;

public class OrderQuestionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String productId;	//商品id
	private String storageQty;	//库存量
	
	public String getProductId() {
		return productId;
	}
	public String getStorageQty() {
		return storageQty;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setStorageQty(String storageQty) {
		this.storageQty = storageQty;
	}
	
	

}
