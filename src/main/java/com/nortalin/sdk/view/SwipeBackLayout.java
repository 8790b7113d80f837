/*
 * Lays out every child full size at a horizontal offset contentLeft, and lets a ViewDragHelper
 * with left-edge tracking drag the first child right. Each move stores the new left in contentLeft
 * and tells the listener the offset and the fraction slid out. On release the child settles either
 * at full width or back at 0. computeScroll advances that settling frame by frame; when it ends
 * with finishing set, it notifies the listener once and finishes the hosting Activity with no
 * transition.
 */
package com.nortalin.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑返回布局：从设定的边缘拖动内容，超过三分之一宽度（或快速滑动）松手后内容滑出并关闭所在 Activity
 */
public class SwipeBackLayout extends ViewGroup {

    /**
     * 可以开始拖动的边缘
     */
    public enum DragEdge {
        LEFT
    }

    public interface OnSwipeBackListener {
        /**
         * @param left  内容左边的位置（像素）
         * @param range 已滑出的比例，0 到 1
         */
        void onViewPositionChanged(float left, float range);

        void onSwipeActivityFinish();
    }

    /**
     * Release threshold as a share of the width: at 1080 px, a left above 360 finishes.
     */
    private static final float FINISH_RANGE = 1f / 3;
    private final ViewDragHelper dragHelper;
    private DragEdge dragEdge = DragEdge.LEFT;
    private OnSwipeBackListener swipeBackListener;
    /**
     * Kept so that a layout pass during or after a drag leaves the child where the drag put it
     * instead of snapping back to 0.
     */
    private int contentLeft;
    /**
     * Set on release and read when settling ends; cleared before the callbacks so the finish runs
     * once.
     */
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        setDragEdge(dragEdge);
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
        // Left-edge tracking is enabled whatever value is passed, and LEFT is the only edge the
        // enum has.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken whatever their mode, and each child is made exactly that size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is placed at contentLeft, though only the first one is ever captured.
            child.layout(contentLeft, 0, contentLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from the helper is treated as not intercepting, so the
            // gesture goes to the children.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Returning true keeps the rest of the gesture coming here; if the helper throws,
            // false drops it.
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the captured child one step and is true while it still moves, so
        // another frame is requested.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (finishing) {
            finishing = false;
            if (swipeBackListener != null) {
                swipeBackListener.onSwipeActivityFinish();
            }
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                activity.finish();
                // The content has already slid off, so the window's exit animation is turned off.
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only edge drags move the content; they capture it in onEdgeDragStarted.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // Only the first child is dragged; with no children an edge drag captures nothing.
            if (getChildCount() > 0) {
                dragHelper.captureChildView(getChildAt(0), pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal movement as a drag.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Held between 0 and the width: at 1080 px, a left of -30 becomes 0 and 1200 becomes
            // 1080.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            if (swipeBackListener != null && getWidth() > 0) {
                // The fraction is left / width, so 540 of 1080 gives 0.5; the width check avoids
                // dividing by zero before the first layout.
                swipeBackListener.onViewPositionChanged(left, (float) left / getWidth());
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Released at 400 of 1080 px, 400 > 360 finishes; at 300 only a rightward fling faster
            // than ten times the helper's minimum velocity finishes.
            finishing = releasedChild.getLeft() > getWidth() * FINISH_RANGE
                    || xvel > dragHelper.getMinVelocity() * 10;
            dragHelper.settleCapturedViewAt(finishing ? getWidth() : 0, 0);
            // The invalidation brings the first computeScroll that drives the settling.
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }
    }
}
