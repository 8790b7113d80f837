/*
 * Hides the activity's static buttonLayout once an animation ends, so the bar no longer takes
 * space; a null layout is skipped.
 */
package com.evnetix.gywo.partnership.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 底部导航滑出后隐藏
 */
class HideAnimatorListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
        if (MainPartnershipActivity.buttonLayout != null) {
            MainPartnershipActivity.buttonLayout.setVisibility(View.GONE);
        }
    }
}
