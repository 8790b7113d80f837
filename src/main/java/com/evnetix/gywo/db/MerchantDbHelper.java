/*
 * Opens the merchant.db SQLite file, which holds a cart table and an address table, through one
 * shared helper. db() hands every caller a writable database and rebuilds the helper when
 * AppContext's main context changes. onCreate defines both tables the first time the file is made.
 */
package com.evnetix.gywo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nortalin.sdk.app.AppContext;

/**
 * 商户端/合伙人端本地数据库: 购物车 (按用户或代下单的商户分开) 与收货地址
 */
class MerchantDbHelper extends SQLiteOpenHelper {

	static final String TABLE_CART = "cart";
	static final String TABLE_ADDRESS = "address";

	private static MerchantDbHelper instance;

	private final Context context;

	private MerchantDbHelper(Context context) {
		super(context, "merchant.db", null, 1);
		this.context = context;
	}

	/**
	 * 当前应用 (AppContext) 的数据库; 应用重建后随之更换
	 */
	static synchronized SQLiteDatabase db() {
		// The comparison is by reference, so any new main-context object triggers a rebuild. The
		// old helper is closed first so its connection is not left open.
		if (instance == null || instance.context != AppContext.mMainContext) {
			if (instance != null) {
				instance.close();
			}
			instance = new MerchantDbHelper(AppContext.mMainContext);
		}
		// The first call on a new file runs onCreate before returning.
		return instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_CART + " (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, commodityid TEXT,"
				+ " img TEXT, name TEXT, number TEXT, price TEXT, quantity TEXT, partnerMarketPrice TEXT, minimum TEXT,"
				+ " specifications TEXT)");
		// This table has no primary key, so duplicate ids become separate rows, ordered only by
		// the implicit rowid.
		db.execSQL("CREATE TABLE " + TABLE_ADDRESS + " (id TEXT, name TEXT, phone TEXT, addressdetails TEXT,"
				+ " defaultstate INTEGER)");
	}

	/**
	 * Empty, so raising the version passed to the constructor leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
