/*
 * Binds the count, price and checkout views of a CarTotal layout into the target's fields and
 * nulls them in unbind. Binding fails if any of the three ids is missing. No click listeners are
 * attached here, because CarTotal registers its own.
 */
package com.evnetix.gywo.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class CarTotal$$ViewBinder<T extends CarTotal> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_total_num, "field 'cartNum'");
    target.cartNum = finder.castView(view, R.id.cart_total_num, "field 'cartNum'");
    view = finder.findRequiredView(source, R.id.cart_total_price, "field 'cartPrice'");
    target.cartPrice = finder.castView(view, R.id.cart_total_price, "field 'cartPrice'");
    view = finder.findRequiredView(source, R.id.cart_total_clearing, "field 'clearingBnt'");
    target.clearingBnt = finder.castView(view, R.id.cart_total_clearing, "field 'clearingBnt'");
  }

  @Override public void unbind(T target) {
    target.cartNum = null;
    target.cartPrice = null;
    target.clearingBnt = null;
  }
}
