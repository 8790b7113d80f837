/*
 * Copies the list view and the error layout from the fragment's inflated view into its fields by
 * id, and clears both on unbind. findRequiredView fails and names the field when either id is
 * absent from the layout.
 */
package com.evnetix.gywo.activity.news.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.xList.XListView;

public class OrderMsgFragment$$ViewBinder<T extends OrderMsgFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.xlv = (XListView) finder.castView((View) finder.findRequiredView(source, R.id.xlv, "field 'xlv'"), R.id.xlv, "field 'xlv'");
        target.error_news_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.error_news_layout, "field 'error_news_layout'"), R.id.error_news_layout, "field 'error_news_layout'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, so the fragment must not use either view again.
        target.xlv = null;
        target.error_news_layout = null;
    }
}
