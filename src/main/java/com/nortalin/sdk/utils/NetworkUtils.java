/*
 * Forwards to ProveUtil.isFastClick, sharing its one static tap timestamp.
 */
package com.nortalin.sdk.utils;

import com.nortalin.sdk.util.ProveUtil;

/**
 * 点击防抖（同 ProveUtil.isFastClick，共用一个计时）
 */
public class NetworkUtils {

    public static boolean isFastClick() {
        return ProveUtil.isFastClick();
    }
}
