/*
 * Fills the six TextView fields of OrderRefundAdapter.HolderView from a row view and clears them
 * again. HolderView's constructor calls ButterKnife.bind(this, itemView), which reaches bind here.
 * Each field is found by its layout id and then cast, so a missing id or a view of the wrong type
 * fails with the quoted field name in the message.
 */
package com.evnetix.gywo.adapter.order;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class OrderRefundAdapter$HolderView$$ViewBinder<T extends OrderRefundAdapter.HolderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so the refund row layout must contain
    // every one of these ids.
    view = finder.findRequiredView(source, R.id.order_list_refund_code, "field 'oederCodeText'");
    target.oederCodeText = finder.castView(view, R.id.order_list_refund_code, "field 'oederCodeText'");
    view = finder.findRequiredView(source, R.id.order_list_refund_status, "field 'stateText'");
    target.stateText = finder.castView(view, R.id.order_list_refund_status, "field 'stateText'");
    view = finder.findRequiredView(source, R.id.order_list_refund_time, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.order_list_refund_time, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.order_list_refund_price, "field 'priceText'");
    target.priceText = finder.castView(view, R.id.order_list_refund_price, "field 'priceText'");
    view = finder.findRequiredView(source, R.id.order_list_refund_price_refund, "field 'rePriceText'");
    target.rePriceText = finder.castView(view, R.id.order_list_refund_price_refund, "field 'rePriceText'");
    view = finder.findRequiredView(source, R.id.order_list_refund_flag, "field 'flagText'");
    target.flagText = finder.castView(view, R.id.order_list_refund_flag, "field 'flagText'");
  }

  /**
   * Nulls each field so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.oederCodeText = null;
    target.stateText = null;
    target.timeText = null;
    target.priceText = null;
    target.rePriceText = null;
    target.flagText = null;
  }
}
