/*
 * ListView that measures itself tall enough to show every row, so an enclosing scroll container
 * does the scrolling instead.
 */
package com.evnetix.gywo.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that shows all its rows (no own scrolling), for use inside a scrolling parent.
 */
public class NoScollerListView extends ListView {

    public NoScollerListView(Context context) {
        super(context);
    }

    public NoScollerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScollerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size lets the list measure all its rows. The shift by
        // two keeps that size out of the top two bits, which MeasureSpec uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
