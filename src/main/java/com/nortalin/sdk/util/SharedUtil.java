/*
 * Reads and writes single keys in named preference files, always opened in private mode through
 * AppContext.mMainContext. Each write uses commit, which writes synchronously before returning, so
 * a read straight after sees the value. The one-argument removeSharedMethod clears the whole file,
 * exactly like clearSharedMethod.
 */
package com.nortalin.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortalin.sdk.app.AppContext;

/**
 * SharedPreferences 读写：fileName 为偏好文件名，key 为键
 */
public class SharedUtil {

    /**
     * Asking for a name that has no file yet gives empty preferences, and the first write creates
     * the file.
     */
    private static SharedPreferences getShared(String fileName) {
        return AppContext.mMainContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String readStringMethod(String fileName, String key, String defValue) {
        // A missing key gives defValue; AccountTest passes "" here, so an absent token reads as
        // "".
        return getShared(fileName).getString(key, defValue);
    }

    public static void writeStringMethod(String fileName, String key, String value) {
        getShared(fileName).edit().putString(key, value).commit();
    }

    public static boolean readBooleanMethod(String fileName, String key, boolean defValue) {
        return getShared(fileName).getBoolean(key, defValue);
    }

    public static void writeBooleanMethod(String fileName, String key, boolean value) {
        getShared(fileName).edit().putBoolean(key, value).commit();
    }

    /**
     * 删除文件中的一个键
     */
    public static void removeSharedMethod(String fileName, String key) {
        // Removing a key that is not there leaves the file unchanged.
        getShared(fileName).edit().remove(key).commit();
    }

    /**
     * 删除文件中的全部键
     */
    public static void removeSharedMethod(String fileName) {
        // The single-argument overload deletes every key in the file, not one.
        clearSharedMethod(fileName);
    }

    /**
     * 清空偏好文件
     */
    public static void clearSharedMethod(String fileName) {
        getShared(fileName).edit().clear().commit();
    }
}
