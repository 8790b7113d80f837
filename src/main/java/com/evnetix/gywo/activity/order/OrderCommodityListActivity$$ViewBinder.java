/*
 * Finds the header view and list view of an OrderCommodityListActivity by id and assigns them to
 * its fields; unbind sets both fields back to null. No listeners are attached.
 */
package com.evnetix.gywo.activity.order;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class OrderCommodityListActivity$$ViewBinder<T extends OrderCommodityListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head, "field 'headView'");
    target.headView = finder.castView(view, R.id.head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.xlv, "field 'xlv'");
    target.xlv = finder.castView(view, R.id.xlv, "field 'xlv'");
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.xlv = null;
  }
}
