/*
 * Gives the badge count as the number of cart rows for a user, loading the whole cart through a
 * new CartDao.
 */
package com.evnetix.gywo.db;

/**
 * 购物车角标: 购物车中商品的种类数
 */
public class CartCounter {

	private static final CartCounter instance = new CartCounter();

	public static CartCounter getInstance() {
		return instance;
	}

	public int getCount(String userId) {
		return new CartDao().getCartItems(userId).size();
	}
}
