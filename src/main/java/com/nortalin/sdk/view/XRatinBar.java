/*
 * RatingBar limited to whole stars; getStarCount truncates the rating to an int, and the listener
 * receives the view's tag with the integer rating.
 */
package com.nortalin.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 整星评分条：getStarCount 为选中的星数，评分变化时回调 OnRatingListener（带上控件的 tag）
 */
public class XRatinBar extends RatingBar {

    public interface OnRatingListener {
        void onRating(Object objTag, int nowRating);
    }

    public XRatinBar(Context context) {
        this(context, null);
    }

    public XRatinBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors reach this line, so every instance moves in steps of one star.
        setStepSize(1f);
    }

    public int getStarCount() {
        return (int) getRating();
    }

    public void setOnRatingListener(final OnRatingListener listener) {
        // Passing null clears the listener instead of wrapping it.
        setOnRatingBarChangeListener(listener == null ? null : new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is ignored, so changes made in code also call back; the tag is read
                // when the change happens.
                listener.onRating(getTag(), (int) rating);
            }
        });
    }
}
