/*
 * Reads booleans by file name and key by delegating to SharedUtil.readBooleanMethod with the
 * caller's default.
 */
package com.nortalin.sdk.util;

/**
 * 偏好设置读取（文件名、键、默认值），与 SharedUtil 同一存储
 */
public class PreferenceUtils {

    public static boolean getBoolean(String fileName, String key, boolean defValue) {
        return SharedUtil.readBooleanMethod(fileName, key, defValue);
    }
}
