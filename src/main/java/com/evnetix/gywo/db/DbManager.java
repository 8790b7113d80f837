/*
 * Keeps the receipt addresses in a local SQLite table and clears local data on logout, with all
 * access going through MerchantDbHelper.db(). saveAddresses replaces the whole table with a given
 * list, while addAddress, setDefault and deleteAddress change single rows. queryAll reads rows
 * back in insertion order. clearAll also empties the cart table, which this class otherwise never
 * touches. None of the methods caches results, so each call reads or writes the database directly.
 */
package com.evnetix.gywo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnetix.gywo.merchant.bean.home.ReceiptAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地收货地址 (登录时从服务器取得), 以及退出登录时清空本地数据
 */
public class DbManager {

	/**
	 * 全部收货地址, 按保存顺序
	 */
	public List<ReceiptAddressBean> queryAll() {
		List<ReceiptAddressBean> list = new ArrayList<ReceiptAddressBean>();
		// Sorting by SQLite's implicit rowid returns rows in insertion order. After saveAddresses
		// this matches the order of the list it was given, because that method empties the table
		// first.
		Cursor cursor = MerchantDbHelper.db().query(MerchantDbHelper.TABLE_ADDRESS, null, null, null, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				ReceiptAddressBean bean = new ReceiptAddressBean();
				bean.setId(cursor.getString(cursor.getColumnIndex("id")));
				bean.setName(cursor.getString(cursor.getColumnIndex("name")));
				bean.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
				bean.setAddressdetails(cursor.getString(cursor.getColumnIndex("addressdetails")));
				// defaultstate is read as an int; the other four columns are read as strings,
				// matching the table's column types.
				bean.setDefaultstate(cursor.getInt(cursor.getColumnIndex("defaultstate")));
				list.add(bean);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Inserts one row without checking the id. The address table has no key, so adding an id that
	 * already exists creates a second row, which setDefault and deleteAddress will both then
	 * match.
	 */
	public void addAddress(ReceiptAddressBean bean) {
		ContentValues values = new ContentValues();
		values.put("id", bean.getId());
		values.put("name", bean.getName());
		values.put("phone", bean.getPhone());
		values.put("addressdetails", bean.getAddressdetails());
		values.put("defaultstate", bean.getDefaultstate());
		MerchantDbHelper.db().insert(MerchantDbHelper.TABLE_ADDRESS, null, values);
	}

	/**
	 * 用服务器的地址列表替换本地地址
	 */
	public void saveAddresses(List<ReceiptAddressBean> addresses) {
		SQLiteDatabase db = MerchantDbHelper.db();
		db.beginTransaction();
		try {
			// The delete and all inserts share one transaction. If an insert throws,
			// endTransaction runs without setTransactionSuccessful, the work rolls back and the
			// old addresses remain.
			db.delete(MerchantDbHelper.TABLE_ADDRESS, null, null);
			for (ReceiptAddressBean bean : addresses) {
				// addAddress gets the database through db() again. That returns the same helper's
				// database while the main context is unchanged, so the insert runs inside this
				// transaction.
				addAddress(bean);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 设为默认地址 (其他地址取消默认)
	 */
	public void setDefault(String addressId) {
		ContentValues values = new ContentValues();
		values.put("defaultstate", 0);
		// First clears the flag on every row, then sets it on rows with the given id. With an id
		// that matches nothing, every address ends with defaultstate 0.
		MerchantDbHelper.db().update(MerchantDbHelper.TABLE_ADDRESS, values, null, null);
		// Reuses the same ContentValues; put replaces the earlier 0 stored under the same key.
		values.put("defaultstate", 1);
		MerchantDbHelper.db().update(MerchantDbHelper.TABLE_ADDRESS, values, "id = ?", new String[]{addressId});
	}

	public void deleteAddress(String addressId) {
		MerchantDbHelper.db().delete(MerchantDbHelper.TABLE_ADDRESS, "id = ?", new String[]{addressId});
	}

	/**
	 * 清空本地购物车与地址 (退出登录)
	 */
	public void clearAll() {
		MerchantDbHelper.db().delete(MerchantDbHelper.TABLE_CART, null, null);
		MerchantDbHelper.db().delete(MerchantDbHelper.TABLE_ADDRESS, null, null);
	}
}
