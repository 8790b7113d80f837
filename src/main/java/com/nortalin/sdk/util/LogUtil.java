/*
 * Writes error-level log lines; String.valueOf turns a null message or throwable into the text
 * "null".
 */
package com.nortalin.sdk.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }
}
