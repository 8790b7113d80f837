/*
 * Provides a shared instance, created on first use, whose one method passes every
 * translate-animation setting straight to ManagerAnimation and returns whatever that gives back.
 */
package com.nortalin.sdk.anim;

import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import com.nortalin.sdk.manage.ManagerAnimation;

/**
 * 动画创建入口，平移动画由 ManagerAnimation 生成
 */
public class AnimationHelper {

    private static AnimationHelper animationHelper;

    public static AnimationHelper getInstance() {
        if (animationHelper == null) {
            animationHelper = new AnimationHelper();
        }
        return animationHelper;
    }

    public TranslateAnimation createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
                                                       long durationMillis, long startOffset, Interpolator interpolator,
                                                       boolean fillAfter, int repeatCount, int repeatMode) {
        // The ten arguments are forwarded in the same order, so their meaning and any defaults
        // come from ManagerAnimation.
        return ManagerAnimation.getMethod().setTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta,
                durationMillis, startOffset, interpolator, fillAfter, repeatCount, repeatMode);
    }
}
