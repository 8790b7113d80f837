/*
 * Draws the image through a matrix made of two parts: mBaseMatrix fits the drawable centred in the
 * content area, and mSuppMatrix holds the user's zoom and pan on top. A ScaleGestureDetector
 * handles pinches and a GestureDetector handles taps, double taps and drags; each edit to
 * mSuppMatrix goes through checkAndDisplayMatrix, which pulls the image back inside the view and
 * applies the product. A new image or view size recomputes the fit and drops any zoom. Drags claim
 * the touch stream from the parent and release it at a horizontal edge or when unzoomed.
 */
package com.nortalin.sdk.photoview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原、放大后拖动；单击关闭所在的大图页面（本地与全局广播 com.closeImg）。
 * 图片先按 FIT_CENTER 放入控件，缩放范围 1 到 3 倍。
 */
public class PhotoView extends ImageView implements CloseView {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * The drawn matrix is base followed by supp; gestures change only mSuppMatrix, and getScale
     * reads its x scale, so 1 means the fitted size.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final RectF mDisplayRect = new RectF();
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the superclass directly because this class's setScaleType ignores every type.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Skips pinching further out at the maximum or further in at the minimum;
                // returning true even then keeps the detector from accumulating the skipped
                // factor.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Clamps the result to 1..3: at scale 2.5 a factor of 1.5 becomes min(1.5, 3 /
                    // 2.5) = 1.2, landing exactly on 3.
                    factor = Math.max(MIN_SCALE / scale, Math.min(factor, MAX_SCALE / scale));
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                closeimg();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At 1.4 a double tap zooms to 2; at 2 or above it returns to 1. The tapped point
                // stays fixed during the animation.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                post(new AnimatedZoomRunnable(getScale(), target, e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the image with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                boolean atEdge = checkAndDisplayMatrix();
                // At an edge, or unzoomed, the pager may take the gesture to change pages.
                ViewParent parent = getParent();
                if (parent != null && (atEdge || getScale() <= MIN_SCALE)) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
    }

    /**
     * 关闭大图页面
     */
    @Override
    public void closeimg() {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.closeImg"));
        getContext().sendBroadcast(new Intent("com.closeImg"));
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Zooming needs the matrix scale type; other types are ignored.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        // Each gesture starts by claiming the touch stream from the parent; onScroll gives it back
        // at an edge.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 当前缩放倍数（相对 FIT_CENTER）
     */
    public float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * 把图片按 FIT_CENTER 放入控件，并清除用户缩放
     */
    private void updateBaseMatrix() {
        // ImageView's constructor may set an image before this class's fields exist.
        if (mSuppMatrix == null) {
            return;
        }
        // Resetting mSuppMatrix discards any zoom and pan whenever the image or the view size
        // changes.
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or with a drawable lacking an intrinsic size, mBaseMatrix stays identity.
        // Example: a 1000x500 image in a 500x500 area is scaled by 0.5 to 500x250 and moved down
        // by 125.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        checkAndDisplayMatrix();
    }

    /**
     * 修正平移使图片不离开控件（小于控件时居中），并应用矩阵。返回横向是否已到边缘
     */
    private boolean checkAndDisplayMatrix() {
        boolean atEdge = false;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDrawMatrix.mapRect(mDisplayRect);
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float deltaX = fixTranslation(mDisplayRect.left, mDisplayRect.right, viewWidth);
            float deltaY = fixTranslation(mDisplayRect.top, mDisplayRect.bottom, viewHeight);
            // True when the pan hit a horizontal limit, the image is no wider than the view, the
            // left edge is at or right of 0, or the right edge is at or left of the view width;
            // vertical edges never count.
            atEdge = deltaX != 0 || mDisplayRect.width() <= viewWidth
                    || mDisplayRect.left >= 0 || mDisplayRect.right <= viewWidth;
            mSuppMatrix.postTranslate(deltaX, deltaY);
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
        } else {
            mDrawMatrix.reset();
        }
        setImageMatrix(mDrawMatrix);
        return atEdge;
    }

    /**
     * Returns the shift keeping [start, end] valid in 0..viewSize. A span that fits is centred:
     * 50..350 in 500 shifts by 50. A wider span may leave no gap: 20..1020 shifts by -20,
     * -700..300 by 200, and -100..900 stays.
     */
    private static float fixTranslation(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    /**
     * 双击时在 200 毫秒内逐帧缩放到目标倍数
     */
    private class AnimatedZoomRunnable implements Runnable {
        private static final long ZOOM_DURATION = 200;
        private final float mFocalX, mFocalY, mZoomStart, mZoomEnd;
        private final long mStartTime = System.currentTimeMillis();

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            mFocalX = focalX;
            mFocalY = focalY;
            mZoomStart = currentZoom;
            mZoomEnd = targetZoom;
        }

        @Override
        public void run() {
            float t = Math.min(1f, (System.currentTimeMillis() - mStartTime) / (float) ZOOM_DURATION);
            float scale = mZoomStart + t * (mZoomEnd - mZoomStart);
            // Dividing by the current scale makes postScale land exactly on this frame's target
            // even after checkAndDisplayMatrix has shifted the image: at current 1.2 and target
            // 1.5 the step is 1.25.
            float deltaScale = scale / getScale();
            mSuppMatrix.postScale(deltaScale, deltaScale, mFocalX, mFocalY);
            checkAndDisplayMatrix();
            if (t < 1f) {
                // Runs again on the next animation frame until t reaches 1, so the final frame
                // sets the exact end scale.
                SDK16.postOnAnimation(PhotoView.this, this);
            }
        }
    }
}
