/*
 * Keeps a target View whose size subclasses read through getWidth and getHeight while drawing, and
 * builds the subclass's animators the first time setAnimationStatus(true) runs. setTarget must be
 * called before getWidth or getHeight, because both read the target directly. Stopping cancels the
 * cached animators but keeps the list, so a later start reuses them instead of calling
 * createAnimation again.
 */
package com.nortalin.sdk.recycler.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 加载指示器：在目标 View 上绘制（draw）并驱动动画（createAnimation）
 */
public abstract class BaseIndicatorController {

    private View mTarget;
    /**
     * Null until the first start, then filled once from createAnimation and never rebuilt.
     */
    private List<Animator> mAnimators;

    public void setTarget(View target) {
        this.mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    /**
     * 按目标 View 的尺寸绘制一帧
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * 创建（并启动）指示器动画
     */
    public abstract List<Animator> createAnimation();

    /**
     * 开始或停止动画；第一次开始时创建动画
     */
    public void setAnimationStatus(boolean start) {
        if (start) {
            if (mAnimators == null) {
                mAnimators = createAnimation();
            }
            for (Animator animator : mAnimators) {
                // Animators that are already started are left alone, so repeated start calls don't
                // restart running ones.
                if (!animator.isStarted()) {
                    animator.start();
                }
            }
        } else if (mAnimators != null) {
            for (Animator animator : mAnimators) {
                animator.cancel();
            }
        }
    }
}
