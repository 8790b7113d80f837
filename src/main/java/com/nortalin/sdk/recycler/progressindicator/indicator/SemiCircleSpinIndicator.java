/*
 * Loading indicator that draws a 120-degree arc of the oval filling the view bounds and spins its
 * target view without end.
 */
package com.nortalin.sdk.recycler.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Angles run clockwise from the positive x-axis, so the arc spans -60 to 60 degrees on the
        // right side; useCenter false draws only the curve, not a wedge to the center.
        canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();

        // Two keyframes give one full turn every 600 ms. The INFINITE repeat count loops it
        // indefinitely.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(getTarget(), "rotation", 0f, 180f, 360f);
        rotateAnim.setDuration(600);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.start();
        animators.add(rotateAnim);

        return animators;
    }
}
