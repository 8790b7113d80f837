/*
 * A single callback, with no arguments, for whoever must redraw after the cart's contents change.
 */
package com.evnetix.gywo.merchant.listener;

/**
 * 购物车内容改变后刷新
 */
public interface CartRefreshListener {
	void onCartRefresh();
}
