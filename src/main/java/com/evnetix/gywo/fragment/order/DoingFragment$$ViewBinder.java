/*
 * Finds the no-data layout and the refund-order list by resource id in source and puts them in
 * DoingFragment's package-private fields; unbind clears them. The ids match the ones
 * CancelFragment's binder uses, since DoingFragment inflates the same layout, and findRequiredView
 * fails with a message naming the field if either is absent.
 */
package com.evnetix.gywo.fragment.order;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.nortalin.sdk.recycler.XRecyclerView;

public class DoingFragment$$ViewBinder<T extends DoingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.noDataLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
        R.id.error_not_order_layout, "field 'noDataLayout'"), R.id.error_not_order_layout,
        "field 'noDataLayout'");
    target.recyclerView = (XRecyclerView) finder.castView((View) finder.findRequiredView(source,
        R.id.cancle_recyclerview, "field 'recyclerView'"), R.id.cancle_recyclerview, "field 'recyclerView'");
  }

  /**
   * Nulling the references lets views from a discarded layout go; the fields stay null until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.noDataLayout = null;
    target.recyclerView = null;
  }
}
