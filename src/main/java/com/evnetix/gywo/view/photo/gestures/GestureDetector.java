/*
 * Takes touch events, reports whether scaling is under way, and passes gestures to a listener.
 */
package com.evnetix.gywo.view.photo.gestures;

import android.view.MotionEvent;

/**
 * 手指触摸监听
 */
public interface GestureDetector {
    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);
}
