/*
 * Pull-to-refresh header for a list. The list drives it by setting the inflated content block's
 * height as the user drags, and by switching the hint text and spinner through setState. Heights
 * are read and written through the block's own layout params, so getVisiableHeight returns the
 * last value set rather than a measured size.
 */
package com.evnetix.gywo.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;

/**
 * ListView顶部下拉刷新视图. Its visible height follows the pull; the content (60dp) stays at the
 * bottom of it.
 */
public class XListViewHeader extends LinearLayout {
    private LinearLayout container;
    private View progressBar;
    private TextView hintView;
    private TextView timeView;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // The width fills the header; these layout params are the same object that
        // setVisiableHeight later edits and reapplies.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        progressBar = container.findViewById(R.id.xlistview_header_progressbar);
        hintView = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
        timeView = (TextView) container.findViewById(R.id.xlistview_header_time);
    }

    // 0：普通，1：松开刷新，2：刷新中
    public void setState(int state) {
        // Only state 2 shows the spinner. State 1 shows the release hint, and any other value, not
        // just 0, shows the pull hint.
        if (state == 2) {
            progressBar.setVisibility(View.VISIBLE);
            hintView.setText("正在刷新...");
        } else {
            // INVISIBLE rather than GONE keeps the spinner's space in the layout.
            progressBar.setVisibility(View.INVISIBLE);
            hintView.setText(state == 1 ? "松开刷新数据" : "下拉刷新");
        }
    }

    public void setRefreshTime(String time) {
        timeView.setText(time);
    }

    public void setVisiableHeight(int height) {
        // A negative height would be read as a special size such as MATCH_PARENT (-1), so an
        // upward drag past zero is clamped to a collapsed header.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }
}
