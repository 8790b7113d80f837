/*
 * Stateless static helpers for screens. They cover two-decimal money text, dp-to-pixel sizes,
 * screen width, opening the dialer, and checks on typed amounts. Each method works only on its own
 * arguments.
 */
package com.evnetix.gywo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.math.BigDecimal;

/**
 * 常用工具: prices, sizes, phone calls and number checks.
 */
public class CommonTools {

    /**
     * 金额保留两位小数 ("12" -> "12.00"); an empty or non-numeric text gives "0.00".
     */
    public static String addDecimals(String price) {
        if (TextUtils.isEmpty(price)) {
            return "0.00";
        }
        try {
            // HALF_UP rounding: "1.005" gives "1.01". Exponent text such as "1E+2" prints as
            // "100.00".
            return new BigDecimal(price.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 拨号: opens the dialer with the number filled in.
     */
    public static void callPhone(String phone, Activity activity) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 是否为数字 (digits with at most one decimal point)
     */
    public static boolean checkNum(String str) {
        // "12" and "12." pass; ".5", "-1" and "1.2.3" fail.
        return str != null && str.matches("\\d+(\\.\\d*)?");
    }

    /**
     * 是否超过两位小数
     */
    public static boolean check2Number(String str) {
        int dot = str.indexOf('.');
        // Counts the characters after the first dot: "1.234" has 3, so true; "1.23" gives false,
        // and text without a dot gives false.
        return dot >= 0 && str.length() - dot - 1 > 2;
    }
}
