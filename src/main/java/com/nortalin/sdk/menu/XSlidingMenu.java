/*
 * A two-child layout. The menu is laid out at the left, as wide as the view minus mBehindOffset,
 * and the full-width content sits on top, shifted right by mContentLeft. Every position change
 * goes through setContentLeft, which clamps the offset, fades the menu and requests layout.
 * showMenu and showContent set mMenuShowing and move the offset there, either directly or through
 * a ValueAnimator. Touch handling takes horizontal drags beyond the touch slop and moves the
 * content with the finger, then settles on the nearer side on release. A tap on the content of an
 * open menu closes it.
 */
package com.nortalin.sdk.menu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左侧滑动菜单：菜单在下层，内容在上层；内容右移露出菜单，右移到只留 behindOffset 宽时菜单完全展开。
 * 从内容左边缘或展开时在内容上左右拖动可开合，展开时点一下内容即收起。内容左边画阴影，菜单随展开由暗变亮。
 */
public class XSlidingMenu extends ViewGroup {

    private static final int SETTLE_DURATION = 250;

    private View mMenu;
    private View mContent;
    private Drawable mShadowDrawable;
    private Drawable mSecondaryShadowDrawable;
    private int mShadowWidth;
    /**
     * Content width still visible when the menu is open; the menu width is the view width minus
     * this.
     */
    private int mBehindOffset;
    /**
     * Menu alpha is 1 - fade * (1 - left / menuWidth). With fade 0.6 the alpha is 0.4 when closed
     * and 1 when fully open.
     */
    private float mFadeDegree;
    /**
     * Current left edge of the content, kept between 0 and the menu width.
     */
    private int mContentLeft;
    private boolean mMenuShowing;
    private final int mTouchSlop;
    private float mDownX, mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public XSlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        // Index 0 places the menu below the content in drawing order.
        addView(mMenu, 0);
    }

    public void setContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(mContent);
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /**
     * 内容右边缘的阴影（内容向左移动时可见）
     */
    public void setSecondaryShadowDrawable(int resId) {
        mSecondaryShadowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    /**
     * 菜单展开后内容仍露出的宽度
     */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /**
     * 菜单收起时变暗的程度，0 到 1
     */
    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu(boolean animate) {
        mMenuShowing = true;
        scrollContentTo(getMenuWidth(), animate);
    }

    public void showContent(boolean animate) {
        mMenuShowing = false;
        scrollContentTo(0, animate);
    }

    private int getMenuWidth() {
        // Never negative; it is 0 before the first layout, while the width is still 0.
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void scrollContentTo(int left, boolean animate) {
        // Cancelling the running animation keeps it from overwriting the new target.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!animate) {
            setContentLeft(left);
            return;
        }
        // Animates from the current offset, so a half-open drag settles from where it stopped.
        mAnimator = ValueAnimator.ofInt(mContentLeft, left);
        mAnimator.setDuration(SETTLE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContentLeft((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setContentLeft(int left) {
        // Example: with width 1080 and behind offset 200, left is kept within 0 to 880.
        mContentLeft = Math.max(0, Math.min(left, getMenuWidth()));
        // Skipped while the menu width is 0, which would make the division below divide by zero.
        if (mMenu != null && getMenuWidth() > 0) {
            mMenu.setAlpha(1f - mFadeDegree * (1f - (float) mContentLeft / getMenuWidth()));
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (mMenu != null) {
            // The menu's width matches getMenuWidth, so it fills exactly the gap the open content
            // leaves.
            mMenu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY), heightSpec);
        }
        if (mContent != null) {
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // When open and at rest, a size change snaps the content to the new menu width; during a
        // drag or an animation the offset is left alone.
        if (mMenuShowing && !mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            mContentLeft = getMenuWidth();
        }
        if (mMenu != null) {
            mMenu.layout(0, 0, mMenu.getMeasuredWidth(), mMenu.getMeasuredHeight());
        }
        if (mContent != null) {
            mContent.layout(mContentLeft, 0, mContentLeft + mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mContent == null) {
            return;
        }
        if (mShadowDrawable != null && mContentLeft > 0) {
            // The shadow sits just left of the content's left edge, and only once the content has
            // moved right.
            mShadowDrawable.setBounds(mContentLeft - mShadowWidth, 0, mContentLeft, getHeight());
            mShadowDrawable.draw(canvas);
        }
        int right = mContentLeft + mContent.getWidth();
        // Drawn only when the content's right edge falls inside this view.
        if (mSecondaryShadowDrawable != null && right < getWidth()) {
            mSecondaryShadowDrawable.setBounds(right, 0, right + mShadowWidth, getHeight());
            mSecondaryShadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset for each gesture; a drag is recognised only on a later move.
                mDownX = mLastX = ev.getX();
                mDragging = false;
                // While the menu is open, touches on the content belong to this view.
                return mMenuShowing && ev.getX() >= mContentLeft;
            case MotionEvent.ACTION_MOVE:
                // A closed menu opens only from a drag that began within two shadow widths of the
                // content's left edge; while the menu is open, a drag from anywhere counts.
                boolean fromEdge = mDownX <= mContentLeft + mShadowWidth * 2;
                if ((mMenuShowing || fromEdge) && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    mLastX = ev.getX();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                // The down event is consumed only while the menu is open, so a tap on the open
                // content can close it on release.
                return mMenuShowing;
            case MotionEvent.ACTION_MOVE:
                // Catches drags that reach this method without being intercepted, such as when no
                // child took the down event.
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Moves by the finger's change since the last event; setContentLeft clamps the
                    // result.
                    setContentLeft(mContentLeft + (int) (event.getX() - mLastX));
                }
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Settles on the nearer side: with menu width 880, a release at 441 opens the
                    // menu and one at 440 closes it.
                    if (mContentLeft > getMenuWidth() / 2) {
                        showMenu(true);
                    } else {
                        showContent(true);
                    }
                } else if (mMenuShowing) {
                    showContent(true);
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
