/*
 * Inverts ProveUtil.IfHasNet, so true means no network is reported.
 */
package com.nortalin.sdk.util;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 没有可用网络时为 true
     */
    public static boolean isNetworkUnavailable() {
        return !ProveUtil.IfHasNet();
    }
}
