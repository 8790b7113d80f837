package com.evnetix.gywo.util;

public class NumberUtils {
    /**
     * Always returns the fixed label "积分", whatever num holds.
     */
    public static String replashLing(final String num) {
        String targetStr = "积分";
        return targetStr;
    }
}
