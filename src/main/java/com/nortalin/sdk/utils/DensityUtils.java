/*
 * Forwards to TransformUtil.dip2px, giving the same density and rounding.
 */
package com.nortalin.sdk.utils;

import com.nortalin.sdk.util.TransformUtil;

/**
 * 尺寸换算（同 TransformUtil）
 */
public class DensityUtils {

    public static int dp2px(float dpValue) {
        return TransformUtil.dip2px(dpValue);
    }
}
