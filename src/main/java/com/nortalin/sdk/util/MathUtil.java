/*
 * Formats decimal strings to a fixed number of places.
 */
package com.nortalin.sdk.util;

import java.math.BigDecimal;

/**
 * 数值处理
 */
public class MathUtil {

    /**
     * 保留 scale 位小数：isRound 为 true 时四舍五入，否则直接舍去；不是数字时原样返回
     */
    public static String saveFloatPointMethod(String number, int scale, boolean isRound) {
        // Parses the trimmed text exactly, e.g. "2.345" at scale 2 gives "2.35" when rounding and
        // "2.34" when truncating; null or non-numeric input is caught and returned unchanged.
        try {
            return new BigDecimal(number.trim())
                    .setScale(scale, isRound ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN)
                    .toPlainString();
        } catch (Exception e) {
            return number;
        }
    }
}
