/*
 * Binds the payment activity's views with Butter Knife. bind finds each view by id in the source
 * and casts the required ones into the activity's fields. It gives the cash, POS, Alipay and
 * WeChat rows a debounced click listener that forwards to onClickMethed. unbind clears only the
 * fields.
 */
package com.evnetix.gywo.activity.shopcart;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class PaymentOrderActivity$$ViewBinder<T extends PaymentOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder looks up views in the source, which is why the activity calls bind after
   * setContentView. The description strings are only used in the error Butter Knife raises when a
   * required view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.payment_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.payment_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
    target.tv_order_price = finder.castView(view, R.id.tv_order_price, "field 'tv_order_price'");
    view = finder.findRequiredView(source, R.id.rl_integral, "field 'rl_integral'");
    target.rl_integral = finder.castView(view, R.id.rl_integral, "field 'rl_integral'");
    view = finder.findRequiredView(source, R.id.cb_integral, "field 'cb_integral'");
    target.cb_integral = finder.castView(view, R.id.cb_integral, "field 'cb_integral'");
    view = finder.findRequiredView(source, R.id.tv_integral_money, "field 'tv_integral_money'");
    target.tv_integral_money = finder.castView(view, R.id.tv_integral_money, "field 'tv_integral_money'");
    // rl_pos and rl_xj are both stored in a field and wired to the click method. The activity
    // later hides them through these fields.
    view = finder.findRequiredView(source, R.id.rl_pos, "field 'rl_pos' and method 'onClickMethed'");
    target.rl_pos = finder.castView(view, R.id.rl_pos, "field 'rl_pos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethed(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_xj, "field 'rl_xj' and method 'onClickMethed'");
    target.rl_xj = finder.castView(view, R.id.rl_xj, "field 'rl_xj'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethed(p0);
      }
    });
    // rl_zfb and rl_vx get a click listener but no field, so the activity can only tell them apart
    // by view id in onClickMethed.
    view = finder.findRequiredView(source, R.id.rl_zfb, "method 'onClickMethed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethed(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_vx, "method 'onClickMethed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethed(p0);
      }
    });
  }

  /**
   * Only the stored fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.tv_order_price = null;
    target.rl_integral = null;
    target.cb_integral = null;
    target.tv_integral_money = null;
    target.rl_pos = null;
    target.rl_xj = null;
  }
}
