package com.evnetix.gywo.pullscrollview;

import android.view.View;

/**
 * The header PullDownScrollView pulls out above its content: the view and its full height.
 */
public interface HeaderView {
    View getElasticView();

    int getElasticHeight();
}
