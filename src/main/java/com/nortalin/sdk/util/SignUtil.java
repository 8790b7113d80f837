/*
 * Signs a parameter map: non-empty values in key order are joined as k=v&, then "key=" and the
 * secret are appended, and the MD5 of the UTF-8 bytes is returned as 32 uppercase hex digits, or
 * "" if hashing throws.
 */
package com.nortalin.sdk.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按键名升序拼成 k1=v1&k2=v2...，空值不参与，末尾接 &key=密钥，取 MD5 大写十六进制
 */
public class SignUtil {

    public static String getSignature(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by case-sensitive String order ("B" before "a"); {b=2, a=1, c=""}
        // becomes "a=1&b=2&key=K".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (entry.getValue() == null || entry.getValue().length() == 0) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0–255, so -1 prints as "FF".
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
