/*
 * Makes the static buttonLayout visible as the animation starts, so the bar is on screen while it
 * moves in; a null layout is skipped.
 */
package com.evnetix.gywo.partnership.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 底部导航滑入前显示
 */
class ShowAnimatorListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationStart(Animator animation) {
        if (MainPartnershipActivity.buttonLayout != null) {
            MainPartnershipActivity.buttonLayout.setVisibility(View.VISIBLE);
        }
    }
}
