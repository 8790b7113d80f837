/*
 * replashLing ignores its argument and always returns one fixed label.
 */
package com.evnetix.gywo.util;

public class NumberUtils {
    public static String replashLing(final String num) {
        return "积分";
    }
}
