package com.evnetix.gywo.view.xList;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The category and cart lists' pull-to-refresh list: the same list as XListView, under the name
 * their layouts and code use.
 */
public class TwoXListView extends XListView {

    public TwoXListView(Context context) {
        super(context);
    }

    public TwoXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
