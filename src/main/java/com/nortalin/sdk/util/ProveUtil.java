/*
 * Offers string checks, a tap debounce and a network check. isMobile and isUrl first reject text
 * that isTextEmpty counts as empty, so whitespace and "null" always fail them. isFastClick keeps
 * one static timestamp, so every caller in the process shares the same debounce window. IfHasNet
 * reads the connectivity service through AppContext.mMainContext, which must be set before the
 * call.
 */
package com.nortalin.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.webkit.URLUtil;

import com.nortalin.sdk.app.AppContext;

import java.util.regex.Pattern;

/**
 * 校验工具：空值、手机号、网址、表情、网络、快速点击
 */
public class ProveUtil {

    /**
     * 两次点击间隔小于该值（毫秒）视为快速点击
     */
    private static final long FAST_CLICK_TIME = 500;
    /**
     * Uptime in milliseconds of the last tap that was let through; 0 means no tap yet, and AppTest
     * resets it to 0 by reflection between tests.
     */
    private static long lastClickTime;

    /**
     * Anchored to the whole string and exactly 11 digits: "13800000001" matches, while
     * "12800000001" fails on its second digit.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null、空白或 "null" 都算空
     */
    public static boolean isTextEmpty(String text) {
        // Trimming before the "null" check makes "  NULL " count as empty too.
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    /**
     * 是否为快速重复点击；不是时记下本次点击时间
     */
    public static boolean isFastClick() {
        // Uptime ignores changes to the wall clock, so the window cannot be skipped by setting the
        // clock.
        long time = SystemClock.uptimeMillis();
        // Rejected taps leave lastClickTime alone, so the window runs from the last accepted tap:
        // accepted at 1000, a tap at 1400 is fast (400 < 500), and one at 1550 is accepted (550).
        if (lastClickTime != 0 && time - lastClickTime < FAST_CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    public static boolean isMobile(String phone) {
        // Matching runs on the trimmed text, so " 13800000001 " passes and the caller must trim it
        // before use.
        return !isTextEmpty(phone) && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * http 或 https 网址
     */
    public static boolean isUrl(String url) {
        // Only the scheme prefix is checked here, and the text is not trimmed, so a leading space
        // fails.
        return !isTextEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }

    /**
     * 是否包含表情字符（辅助平面字符或常见符号表情区）
     */
    public static boolean ifContainsEmoji(String text) {
        if (text == null) {
            return false;
        }
        // Stepping by charCount moves over a surrogate pair as one code point.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Any code point above U+FFFF counts, such as U+1F600, as do the two symbol blocks,
            // variation selector-16 and the zero-width joiner.
            if (Character.isSupplementaryCodePoint(cp)
                    || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || cp == 0xFE0F || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean IfHasNet() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.mMainContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // This is null when there is no active network, which gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
