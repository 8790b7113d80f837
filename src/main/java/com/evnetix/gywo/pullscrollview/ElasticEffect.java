/*
 * Supplies a pull-down header: a centred text line with a fixed height of 60dp, converted to
 * pixels once when the object is built.
 */
package com.evnetix.gywo.pullscrollview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 下拉弹射头部: a 60dp line of text shown while the content is pulled down.
 */
public class ElasticEffect implements HeaderView {
    private final TextView view;
    private final int height;

    public ElasticEffect(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText("下拉刷新");
        // The cast truncates rather than rounds: at density 2.75, 60 × 2.75 = 165 px; at density
        // 1.33, 79.8 becomes 79.
        height = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public View getElasticView() {
        return view;
    }

    @Override
    public int getElasticHeight() {
        return height;
    }
}
