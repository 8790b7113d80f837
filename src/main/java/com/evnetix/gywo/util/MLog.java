/*
 * Thin gate over android.util.Log: every method writes only while the static DEBUG flag is true,
 * and that flag starts false. The d method and the two-argument i take their own tag, and the rest
 * use the shared LOG_TAG.
 */
package com.evnetix.gywo.util;

import android.util.Log;

public class MLog {

	public static String LOG_TAG = "ms_debug";
	public static boolean DEBUG;

	public static void d(String LogTag, String message) {
		if (DEBUG) {
			Log.d(LogTag, message);
		}
	}

	public static void i(String LogTag, String message) {
		if (DEBUG) {
			Log.i(LogTag, message);
		}
	}
	
	public static void i(String message) {
		if (DEBUG) {
			Log.i(LOG_TAG, message);
		}
	}

	public static void e(String message) {
		if (DEBUG) {
			// A message longer than 3584 characters is logged in chunks of that size in order, and
			// the remainder goes last. For example, 8000 characters log as 3584, 3584, then 832.
			long num = 512 * 7;
			if (message.length() <= num) {
				Log.e(LOG_TAG, message);
			} else {

				while (message.length() > num) {

					// 剩余字符还是大于限定数额 则循环

					String logContent = message.substring(0, (int) num);
					message = message
							.substring(logContent.length(), message.length());
					Log.e(LOG_TAG, logContent);
				}
				// 小于限定数额 则打印出来
				Log.e(LOG_TAG, message);
			}

		}
	}
	public static void w(String message) {
		if (DEBUG) {
			Log.w(LOG_TAG, message);
		}
	}

	public static void v(String message) {
		if (DEBUG) {
			Log.v(LOG_TAG, message);
		}
	}
}
