/*
 * Returns the screen width as InfoUtil.getScreenWidth reports it.
 */
package com.nortalin.sdk.utils;

import com.nortalin.sdk.util.InfoUtil;

/**
 * 屏幕信息（同 InfoUtil）
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return InfoUtil.getScreenWidth();
    }
}
