package com.evnetix.gywo.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 滑动删除的行: the row content first, the delete button after it. The list hands it its touch
 * events (handleTouch); a sideways drag slides the row to uncover the button, and on release it settles
 * fully open or closed.
 */
public class SlidingDeleteSlideView extends LinearLayout {
    private float lastX;

    public SlidingDeleteSlideView(Context context) {
        super(context);
    }

    public SlidingDeleteSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int deleteWidth() {
        return getChildCount() > 1 ? getChildAt(1).getWidth() : 0;
    }

    void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, deleteWidth())), 0);
                lastX = ev.getX();
                break;
            default:
                scrollTo(getScrollX() > deleteWidth() / 2 ? deleteWidth() : 0, 0);
                break;
        }
    }
}
