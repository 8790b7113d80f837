/*
 * ButterKnife binder for the order list fragment: bind finds each required view by id in source,
 * casts it and stores it in the fragment's field, and unbind clears both fields.
 */
package com.evnetix.gywo.a_new.activity.order.old.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class CancelFragment$$ViewBinder<T extends com.evnetix.gywo.a_new.activity.order.old.fragment.CancelFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name when the id is missing, so the layout
    // must contain both ids.
    view = finder.findRequiredView(source, R.id.error_not_order_layout, "field 'noDataLayout'");
    target.noDataLayout = finder.castView(view, R.id.error_not_order_layout, "field 'noDataLayout'");
    view = finder.findRequiredView(source, R.id.cancle_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.cancle_recyclerview, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.noDataLayout = null;
    target.recyclerView = null;
  }
}
