/*
 * Finds the two views an UnderwayFragment needs by id and casts them into its fields, then nulls
 * those fields on unbind. If either id is missing, findRequiredView fails and reports the quoted
 * field name.
 */
package com.evnetix.gywo.a_new.activity.order.old.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class UnderwayFragment$$ViewBinder<T extends UnderwayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_not_order_layout, "field 'noDataLayout'");
    target.noDataLayout = finder.castView(view, R.id.error_not_order_layout, "field 'noDataLayout'");
    view = finder.findRequiredView(source, R.id.underway_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.underway_recyclerview, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clears both references so the fragment holds no views after unbind.
    target.noDataLayout = null;
    target.recyclerView = null;
  }
}
