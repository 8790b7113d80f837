/*
 * Footer row for SlidingDeleteListView, inflated from a layout with a content area, a progress bar
 * and a hint text. The list stretches it by changing the content area's bottom margin through
 * getBottomMargin and setBottomMargin. It hides or shows the footer by setting that area's height
 * to 0 or wrap_content, and picks its look with setState.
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
 * ListView底部视图
 */
public class XListViewFooter extends LinearLayout {
    private Context context;
    private View contentView;
    private View progressBar;
    private TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the row gets explicit full-width, wrap-content params
        // after it is added.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void hideContent() {
        // LayoutParams here is LinearLayout.LayoutParams, so the content view's parent in the
        // layout must be a LinearLayout.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // A height of 0 collapses the content while the footer stays attached to the list.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void showContent() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 设置底部margin
     */
    public void setBottomMargin(int height) {
        // Negative values are ignored, so a call with -5 leaves the previous margin in place.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    // 0：普通，1：松开加载，2：加载中
    public void setState(int state) {
        // Both views are hidden first; each branch then shows only what its state needs.
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        if (state == 1) {
            hintView.setVisibility(View.VISIBLE);
            // In the ready state, the progress bar is GONE, so it takes no space next to the hint.
            progressBar.setVisibility(View.GONE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == 2) {
            progressBar.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("加载中...");
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("");
        }
    }
}
