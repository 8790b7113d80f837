package com.evnetix.gywo.util;

/**
 * 字符串工具
 */
public class TextUtil {

    /**
     * True for null, an empty or blank text, and the text "null" that some replies carry.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }
}
