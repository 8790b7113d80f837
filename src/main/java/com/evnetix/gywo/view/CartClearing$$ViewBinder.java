/*
 * Looks up each required view of a CartClearing by its resource id in the given source, casts it
 * and stores it in the matching field of the target, and unbind sets the same fields back to null
 * so the target no longer holds those views.
 */
package com.evnetix.gywo.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class CartClearing$$ViewBinder<T extends com.evnetix.gywo.view.CartClearing> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that failure message, so a layout missing any of these seven ids cannot be bound.
    view = finder.findRequiredView(source, R.id.cart_clearing_check, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.cart_clearing_check, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.cart_clearing_count, "field 'allTxt'");
    target.allTxt = finder.castView(view, R.id.cart_clearing_count, "field 'allTxt'");
    view = finder.findRequiredView(source, R.id.cart_clearing_price, "field 'priceTxt'");
    target.priceTxt = finder.castView(view, R.id.cart_clearing_price, "field 'priceTxt'");
    view = finder.findRequiredView(source, R.id.tv_youhui, "field 'tv_youhui'");
    target.tv_youhui = finder.castView(view, R.id.tv_youhui, "field 'tv_youhui'");
    view = finder.findRequiredView(source, R.id.ll_price, "field 'll_price'");
    target.ll_price = finder.castView(view, R.id.ll_price, "field 'll_price'");
    view = finder.findRequiredView(source, R.id.cart_clearing_btn, "field 'clearingBtn'");
    target.clearingBtn = finder.castView(view, R.id.cart_clearing_btn, "field 'clearingBtn'");
    // submitBtn takes the whole cart_clearing_layout container rather than the clearingBtn text,
    // so the tap area is the full container.
    view = finder.findRequiredView(source, R.id.cart_clearing_layout, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.cart_clearing_layout, "field 'submitBtn'");
  }

  @Override public void unbind(T target) {
    target.checkBox = null;
    target.allTxt = null;
    target.priceTxt = null;
    target.tv_youhui = null;
    target.ll_price = null;
    target.clearingBtn = null;
    target.submitBtn = null;
  }
}
