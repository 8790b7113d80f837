/*
 * Keeps key-value settings in one private SharedPreferences file through a lazily created
 * singleton tied to AppContext.mMainContext. put picks the typed editor call from the value's
 * runtime class, and every write is committed with apply.
 */
package com.evnetix.gywo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortalin.sdk.app.AppContext;

import java.util.Set;

/**
 * 商户端/合伙人端的本地设置 (登录用户的 id、token、搜索历史、引导页是否已显示 ...)
 */
public class PreferenceHelper {

	private static final String FILE_NAME = "merchant_preferences";

	private static PreferenceHelper instance;

	private final Context context;
	private final SharedPreferences preferences;

	private PreferenceHelper(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 当前应用 (AppContext) 的设置; 应用重建后随之更换
	 */
	public static synchronized PreferenceHelper getInstance() {
		// Rebuilds the helper whenever the main context differs from the one it was built with, so
		// it does not keep a replaced context. synchronized stops two threads from creating it at
		// once.
		if (instance == null || instance.context != AppContext.mMainContext) {
			instance = new PreferenceHelper(AppContext.mMainContext);
		}
		return instance;
	}

	/**
	 * 保存一项: String, Boolean, Integer, Long 或 Float
	 */
	public void put(String key, Object value) {
		SharedPreferences.Editor editor = preferences.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any other type, for example a Double or a Set, is stored as its toString text. A
			// null value is passed on as a null string.
			editor.putString(key, value == null ? null : value.toString());
		}
		// apply writes to disk in the background and reports no failure.
		editor.apply();
	}

	/**
	 * 没有保存时为空串
	 */
	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public boolean getBoolean(String key, Boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public Set<String> getStringSet(String key) {
		return preferences.getStringSet(key, null);
	}

	public void putStringSet(String key, Set<String> values) {
		preferences.edit().putStringSet(key, values).apply();
	}

	public void remove(String key) {
		preferences.edit().remove(key).apply();
	}

	public void clear() {
		preferences.edit().clear().apply();
	}
}
