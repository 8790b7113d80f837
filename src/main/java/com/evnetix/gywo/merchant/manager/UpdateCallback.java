/*
 * Serves only as the container of MerchantListener, an interface that declares no methods.
 */
package com.evnetix.gywo.merchant.manager;

public class UpdateCallback {

	/**
	 * 商户数据变化的监听
	 */
	public interface MerchantListener {
	}
}
