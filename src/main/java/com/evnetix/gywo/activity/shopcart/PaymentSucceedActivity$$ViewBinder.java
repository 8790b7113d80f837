/*
 * Wires the views of the payment-succeeded screen into the activity's fields through ButterKnife's
 * Finder and attaches the view-order button's click handler. bind looks up each required view by
 * id in the source, casts it to the field's type and assigns it. The quoted field or method name
 * passed with each lookup is used in the exception thrown when that id is missing from the layout.
 * unbind clears the same ten fields so the activity stops holding the views.
 */
package com.evnetix.gywo.activity.shopcart;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class PaymentSucceedActivity$$ViewBinder<T extends PaymentSucceedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_succeed_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.pay_succeed_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.pay_succeed_number, "field 'numberTxt'");
    target.numberTxt = finder.castView(view, R.id.pay_succeed_number, "field 'numberTxt'");
    view = finder.findRequiredView(source, R.id.pay_succeed_price, "field 'priceTxt'");
    target.priceTxt = finder.castView(view, R.id.pay_succeed_price, "field 'priceTxt'");
    view = finder.findRequiredView(source, R.id.pay_succeed_integral_price, "field 'integralPriceTxt'");
    target.integralPriceTxt = finder.castView(view, R.id.pay_succeed_integral_price, "field 'integralPriceTxt'");
    view = finder.findRequiredView(source, R.id.pay_succeed_payway, "field 'payWayTxt'");
    target.payWayTxt = finder.castView(view, R.id.pay_succeed_payway, "field 'payWayTxt'");
    view = finder.findRequiredView(source, R.id.pay_succeed_getscore, "field 'scoreTxt'");
    target.scoreTxt = finder.castView(view, R.id.pay_succeed_getscore, "field 'scoreTxt'");
    view = finder.findRequiredView(source, R.id.pay_succeed_getcoupon, "field 'couponTxt'");
    target.couponTxt = finder.castView(view, R.id.pay_succeed_getcoupon, "field 'couponTxt'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
    view = finder.findRequiredView(source, R.id.pay_succeed_txt, "field 'succeedTxt'");
    target.succeedTxt = finder.castView(view, R.id.pay_succeed_txt, "field 'succeedTxt'");
    view = finder.findRequiredView(source, R.id.ll_order_id, "field 'll_order_id'");
    target.ll_order_id = finder.castView(view, R.id.ll_order_id, "field 'll_order_id'");
    // The button gets no field; it only receives a DebouncingOnClickListener, which filters rapid
    // repeat clicks and forwards the rest to onClickMethod with the clicked view.
    view = finder.findRequiredView(source, R.id.pay_succeed_btn, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMethod(clicked);
      }
    });
  }

  /**
   * Only the fields assigned in bind are cleared; the click listener stays on the button view.
   */
  @Override
  public void unbind(T target) {
    target.headView = null;
    target.numberTxt = null;
    target.priceTxt = null;
    target.integralPriceTxt = null;
    target.payWayTxt = null;
    target.scoreTxt = null;
    target.couponTxt = null;
    target.tv_msg = null;
    target.succeedTxt = null;
    target.ll_order_id = null;
  }
}
