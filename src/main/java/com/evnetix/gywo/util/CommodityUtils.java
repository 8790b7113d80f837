/*
 * Trims trailing zeros from decimal strings for display, and storageQtyStr and priceStr run
 * identical steps. Each splits on the dot, drops a fraction of "0" or "00", cuts a two-digit
 * fraction ending in zero to one digit, and keeps only the first fraction digit for other lengths.
 */
package com.evnetix.gywo.util;

public class CommodityUtils {
    /**
     * 商品购买数量小数点后是0，去除小数点后面的0
     * @param qtyStr数量字符串
     * @return
     */
    public static String storageQtyStr(String qtyStr) {
        String[] qtyStrs = qtyStr.split("\\.");
        // Length 2 means exactly one dot followed by text, because split drops trailing empty
        // parts, so "5." yields one part.
        if (qtyStrs.length == 2) {
            if (qtyStrs[1].equals("00") || qtyStrs[1].equals("0")) {
                return qtyStrs[0];
            } else {
                char[] chars = qtyStrs[1].toCharArray();
                // With two digits, "3.50" becomes "3.5", while "3.25" matches no branch and is
                // returned unchanged as the original string.
                if (chars.length == 2) {
                    if (chars[1] == '0') {
                        if (chars[0] == '0') {
                            qtyStr = qtyStrs[0];
                        } else {
                            qtyStr = qtyStrs[0] + "." + chars[0];
                        }
                    }
                } else {
                    // A fraction of one digit, or of three or more, keeps only its first digit:
                    // "3.125" becomes "3.1" and "3.075" becomes "3".
                    if (chars[0] == '0') {
                        qtyStr = qtyStrs[0];
                    } else {
                        qtyStr = qtyStrs[0] + "." + chars[0];
                    }
                }

            }
        } else {
            // This covers no dot, a trailing dot and several dots, and only the text before the
            // first dot is kept, so "1.2.3" becomes "1".
            qtyStr = qtyStrs[0];
        }
        return qtyStr;
    }

    /**
     * Same steps as storageQtyStr, applied to a price: "12.30" becomes "12.3" and "12.00" becomes
     * "12".
     */
    public static String priceStr(String priceStr) {

        String[] priceStrs = priceStr.split("\\.");
        if (priceStrs.length == 2) {
            if (priceStrs[1].equals("00") || priceStrs[1].equals("0")) {
                return priceStrs[0];
            } else {
                char[] chars = priceStrs[1].toCharArray();
                if (chars.length == 2) {
                    if (chars[1] == '0') {
                        if (chars[0] == '0') {
                            priceStr = priceStrs[0];
                        } else {
                            priceStr = priceStrs[0] + "." + chars[0];
                        }
                    }
                } else {
                    if (chars[0] == '0') {
                        priceStr = priceStrs[0];
                    } else {
                        priceStr = priceStrs[0] + "." + chars[0];
                    }
                }

            }
        } else {
            priceStr = priceStrs[0];
        }
        return priceStr;
    }

}
