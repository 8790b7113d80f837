/*
 * Gives an activity swipe-to-go-back behaviour by wrapping its layout in a SwipeBackLayout placed
 * over a mask view tinted with the black_p50 colour. setContentView builds that wrapper, inflates
 * the requested layout and adds it as the SwipeBackLayout's child. The layout reports drag
 * progress back through onViewPositionChanged, which fades the mask. swipeBackLayout and
 * backgroundMask exist only after setContentView, so getSwipeBackLayout and setDragEdge must be
 * called after it.
 */
package com.nortalin.sdk.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.nortalin.sdk.R;
import com.nortalin.sdk.view.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity implements SwipeBackLayout.OnSwipeBackListener {
    private SwipeBackLayout swipeBackLayout;
    private ImageView backgroundMask;

    public SwipeBackLayout getSwipeBackLayout() {
        return this.swipeBackLayout;
    }

    @Override
    public void onSwipeActivityFinish() {
    }

    @Override
    public void onViewPositionChanged(float left, float range) {
        // Alpha falls as range grows: range 0.25 gives alpha 0.75, and range 1 makes the mask
        // fully transparent.
        ViewHelper.setAlpha(this.backgroundMask, 1.0F - range);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(this.createContentLayout());
        // Inflated without a parent, so the resource's own root layout params are not applied and
        // SwipeBackLayout's defaults are used.
        View view = LayoutInflater.from(this).inflate(layoutResId, null);
        this.swipeBackLayout.addView(view);
    }

    /**
     * 设置生效的边缘
     */
    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
        this.swipeBackLayout.setDragEdge(dragEdge);
    }

    private View createContentLayout() {
        RelativeLayout rootView = new RelativeLayout(this);
        this.swipeBackLayout = new SwipeBackLayout(this);
        this.swipeBackLayout.setOnSwipeBackListener(this);
        this.backgroundMask = new ImageView(this);
        this.backgroundMask.setBackgroundColor(ContextCompat.getColor(this, R.color.black_p50));
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(this.backgroundMask, rootParams);
        // Added after the mask so the content is drawn on top of it.
        rootView.addView(this.swipeBackLayout);
        return rootView;
    }
}
