/*
 * ButterKnife binder for ConfirmOrderPayActivity. bind looks up five required views by id in the
 * source, casts each to its field's type and assigns it to the target. findRequiredView reports
 * the quoted field description when an id is not found. unbind clears the same five fields so the
 * activity stops holding view references.
 */
package com.evnetix.gywo.activity.shopcart;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;

public class ConfirmOrderPayActivity$$ViewBinder<T extends ConfirmOrderPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.payment_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.payment_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
    target.tv_order_price = finder.castView(view, R.id.tv_order_price, "field 'tv_order_price'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_next_pay, "field 'tv_next_pay'");
    target.tv_next_pay = finder.castView(view, R.id.tv_next_pay, "field 'tv_next_pay'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.tv_order_price = null;
    target.lv = null;
    target.tv_next_pay = null;
    target.tv_msg = null;
  }
}
