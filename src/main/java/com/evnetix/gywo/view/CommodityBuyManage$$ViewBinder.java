/*
 * Binds the add button, count label and reduce button of a CommodityBuyManage by resource id, and
 * routes clicks on the add and reduce buttons to the target's onClickMethed, which tells them
 * apart by view id.
 */
package com.evnetix.gywo.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class CommodityBuyManage$$ViewBinder<T extends com.evnetix.gywo.view.CommodityBuyManage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commodity_number_add, "field 'addBtn' and method 'onClickMethed'");
    target.addBtn = finder.castView(view, R.id.commodity_number_add, "field 'addBtn'");
    // DebouncingOnClickListener drops further clicks until the current one is released, so quick
    // repeated taps do not change the count twice at once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickMethed(p0);
        }
      });
    // The count label is only bound as a field; it gets no click handler.
    view = finder.findRequiredView(source, R.id.commodity_number, "field 'num'");
    target.num = finder.castView(view, R.id.commodity_number, "field 'num'");
    view = finder.findRequiredView(source, R.id.commodity_number_reduce, "field 'reduceBtn' and method 'onClickMethed'");
    target.reduceBtn = finder.castView(view, R.id.commodity_number_reduce, "field 'reduceBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickMethed(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.addBtn = null;
    target.num = null;
    target.reduceBtn = null;
  }
}
