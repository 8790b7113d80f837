/*
 * Binds the add button, quantity field and reduce button of a CartBuyManage layout into the
 * target. Taps on both buttons go through a debouncing listener to onClickMethed. The quantity
 * field gets no click handler here, because its edits are handled by the target's own text and
 * focus listeners. unbind nulls the three fields.
 */
package com.evnetix.gywo.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class CartBuyManage$$ViewBinder<T extends CartBuyManage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_number_add, "field 'addBtn' and method 'onClickMethed'");
    target.addBtn = finder.castView(view, R.id.cart_number_add, "field 'addBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMethed(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.cart_buy_number, "field 'num'");
    target.num = finder.castView(view, R.id.cart_buy_number, "field 'num'");
    view = finder.findRequiredView(source, R.id.cart_number_reduce, "field 'reduceBtn' and method 'onClickMethed'");
    target.reduceBtn = finder.castView(view, R.id.cart_number_reduce, "field 'reduceBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMethed(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.addBtn = null;
    target.num = null;
    target.reduceBtn = null;
  }
}
