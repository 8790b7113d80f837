/*
 * Converts between forms: strings to lowercase hex of their UTF-8 bytes, dp to px and back using
 * the screen density from AppContext.mMainContext, and a whole input stream to a UTF-8 string. The
 * dp conversions need mMainContext set; the stream method closes the stream it is given.
 */
package com.nortalin.sdk.util;

import com.nortalin.sdk.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 转换工具：字符串转十六进制、dp 与 px 互转、流转字符串
 */
public class TransformUtil {

    /**
     * Indexed by a 4-bit value 0–15 to give one lowercase hex digit.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 把字符串的 UTF-8 字节编码为十六进制字符串（每字节两位小写）
     */
    public static String encodeStringToHex(String str) {
        if (str == null) {
            return "";
        }
        byte[] bytes;
        try {
            bytes = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = str.getBytes();
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask keeps the high nibble of a negative byte: 0xC3 (-61) shifts to -4, and
            // &0x0f gives 12, so 'c'; "é" becomes "c3a9".
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(float dpValue) {
        float scale = AppContext.mMainContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds: at density 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, so
        // 21.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp（四舍五入）
     */
    public static int px2dip(float pxValue) {
        float scale = AppContext.mMainContext.getResources().getDisplayMetrics().density;
        // At density 3.0, 45px gives 15.0 + 0.5, so 15.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 读完输入流，按 UTF-8 转为字符串
     */
    public static String inputstream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int count;
        try {
            // Reads 2048-byte chunks until -1; decoding runs once on the whole buffer, so a
            // character split between chunks stays whole.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // The stream is closed even if a read throws, so the caller must not use it
            // afterwards.
            in.close();
        }
        return out.toString("UTF-8");
    }
}
