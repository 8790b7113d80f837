/*
 * Fills a RefundFragment's noDataLayout and recyclerView fields from the view tree passed as
 * source, and clears them again in unbind.
 */
package com.evnetix.gywo.fragment.order;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class RefundFragment$$ViewBinder<T extends RefundFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so both
    // views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.error_not_order_layout, "field 'noDataLayout'");
    target.noDataLayout = finder.castView(view, R.id.error_not_order_layout, "field 'noDataLayout'");
    view = finder.findRequiredView(source, R.id.refund_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.refund_recyclerview, "field 'recyclerView'");
  }

  /**
   * Nulling both fields lets the fragment stop holding on to views.
   */
  @Override public void unbind(T target) {
    target.noDataLayout = null;
    target.recyclerView = null;
  }
}
