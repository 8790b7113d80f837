/*
 * Connects GoToPaymenyOrderActivity's five view fields to the inflated layout, and clears them
 * again. The activity's ButterKnife.bind(this) call leads to bind, and ButterKnife calls unbind
 * when it releases the target.
 */
package com.evnetix.gywo.activity.shopcart;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class GoToPaymenyOrderActivity$$ViewBinder<T extends com.evnetix.gywo.activity.shopcart.GoToPaymenyOrderActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is a required view, so a layout missing one of these ids fails during binding
     * and not at first use. Each view found is then cast to the field's type and stored on target.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.payment_head, "field 'head'");
        target.head = finder.castView(view, R.id.payment_head, "field 'head'");
        view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tv_order_id'");
        target.tv_order_id = finder.castView(view, R.id.tv_order_id, "field 'tv_order_id'");
        view = finder.findRequiredView(source, R.id.tv_order_money, "field 'tv_order_money'");
        target.tv_order_money = finder.castView(view, R.id.tv_order_money, "field 'tv_order_money'");
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.tv_next_pay, "field 'tv_next_pay'");
        target.tv_next_pay = finder.castView(view, R.id.tv_next_pay, "field 'tv_next_pay'");
    }

    /**
     * Nulls every bound field, so the views are no longer referenced from the activity after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.head = null;
        target.tv_order_id = null;
        target.tv_order_money = null;
        target.lv = null;
        target.tv_next_pay = null;
    }
}
