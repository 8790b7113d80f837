/*
 * Local cart table access through MerchantDbHelper's shared database: each query, update and
 * delete filters by user id, and update and single-item delete also by commodity id. Quantities
 * are stored as text, so increaseQuantity reads the cart, adds the two values as integers and
 * writes the sum back through updateQuantity.
 */
package com.evnetix.gywo.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.evnetix.gywo.merchant.bean.user.CarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地购物车: 每行属于一个用户 (代下单时为商户), 同一商品只有一行
 */
public class CartDao {

	/**
	 * 该用户购物车中的商品, 按加入顺序
	 */
	public List<CarBean> getCartItems(String userId) {
		List<CarBean> list = new ArrayList<CarBean>();
		// Ordering by id gives insertion order; the null column list returns every column, so each
		// getColumnIndex below finds its column.
		Cursor cursor = MerchantDbHelper.db().query(MerchantDbHelper.TABLE_CART, null, "userid = ?",
				new String[]{userId}, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				CarBean bean = new CarBean();
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				bean.setCommodityid(cursor.getString(cursor.getColumnIndex("commodityid")));
				bean.setImg(cursor.getString(cursor.getColumnIndex("img")));
				bean.setName(cursor.getString(cursor.getColumnIndex("name")));
				bean.setNumber(cursor.getString(cursor.getColumnIndex("number")));
				bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
				bean.setQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
				bean.setPartnerMarketPrice(cursor.getString(cursor.getColumnIndex("partnerMarketPrice")));
				bean.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
				bean.setSpecifications(cursor.getString(cursor.getColumnIndex("specifications")));
				list.add(bean);
			}
		} finally {
			// The cursor is closed even when reading a row throws.
			cursor.close();
		}
		return list;
	}

	/**
	 * 加入一行, 返回行号 (失败为 -1)
	 */
	public long insert(CarBean bean, String userId) {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("commodityid", bean.getCommodityid());
		values.put("img", bean.getImg());
		values.put("name", bean.getName());
		values.put("number", bean.getNumber());
		values.put("price", bean.getPrice());
		values.put("quantity", bean.getQuantity());
		values.put("partnerMarketPrice", bean.getPartnerMarketPrice());
		values.put("minimum", bean.getMinimum());
		values.put("specifications", bean.getSpecifications());
		return MerchantDbHelper.db().insert(MerchantDbHelper.TABLE_CART, null, values);
	}

	/**
	 * 把商品的数量改为 quantity, 返回改动的行数
	 */
	public long updateQuantity(String commodityId, String quantity, String userId) {
		ContentValues values = new ContentValues();
		values.put("quantity", quantity);
		// 0 rows changed means the item is not in this user's cart.
		return MerchantDbHelper.db().update(MerchantDbHelper.TABLE_CART, values, "commodityid = ? AND userid = ?",
				new String[]{commodityId, userId});
	}

	/**
	 * 在原有数量上加 quantity
	 */
	public long increaseQuantity(String commodityId, String quantity, String userId) {
		// Only the first row with this commodity id is used; with none the method writes nothing
		// and returns 0.
		for (CarBean bean : getCartItems(userId)) {
			if (bean.getCommodityid().equals(commodityId)) {
				// Example: stored "3" plus "2" writes "5"; stored "abc" counts as 0, so adding "2"
				// writes "2".
				int total = toInt(bean.getQuantity()) + toInt(quantity);
				return updateQuantity(commodityId, String.valueOf(total), userId);
			}
		}
		return 0;
	}

	public void removeItem(String commodityId, String userId) {
		MerchantDbHelper.db().delete(MerchantDbHelper.TABLE_CART, "commodityid = ? AND userid = ?",
				new String[]{commodityId, userId});
	}

	public void clearCart(String userId) {
		MerchantDbHelper.db().delete(MerchantDbHelper.TABLE_CART, "userid = ?", new String[]{userId});
	}

	private static int toInt(String value) {
		try {
			// trim lets " 4 " parse as 4; null, empty, non-numeric or out-of-int-range text throws
			// here and yields 0.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
