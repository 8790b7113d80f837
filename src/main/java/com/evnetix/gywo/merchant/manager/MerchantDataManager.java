/*
 * Keeps merchant-data listeners in a list; removeListener drops the first equal entry and does
 * nothing when the listener is absent.
 */
package com.evnetix.gywo.merchant.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户数据变化监听的登记处
 */
public class MerchantDataManager {

	private final List<UpdateCallback.MerchantListener> listeners = new ArrayList<UpdateCallback.MerchantListener>();

	public void removeListener(UpdateCallback.MerchantListener listener) {
		listeners.remove(listener);
	}
}
