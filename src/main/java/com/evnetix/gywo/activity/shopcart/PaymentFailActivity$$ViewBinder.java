/*
 * Connects PaymentFailActivity to its layout. bind finds each required view by resource id, casts
 * it to its field's type and assigns it to the target. It also sends clicks on the continue-pay
 * and pay-fail buttons to target.onClickMethod. unbind nulls all eight fields so the activity
 * stops holding the views.
 */
package com.evnetix.gywo.activity.shopcart;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;

public class PaymentFailActivity$$ViewBinder<T extends PaymentFailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView call fails if the id is missing, and the quoted string names the
        // field, and any bound method, in that error.
        view = finder.findRequiredView(source, R.id.pay_fail_head, "field 'headView'");
        target.headView = finder.castView(view, R.id.pay_fail_head, "field 'headView'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.tv_oerder_id, "field 'tv_oerder_id'");
        target.tv_oerder_id = finder.castView(view, R.id.tv_oerder_id, "field 'tv_oerder_id'");
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
        target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
        view = finder.findRequiredView(source, R.id.tv_pay_method, "field 'tv_pay_method'");
        target.tv_pay_method = finder.castView(view, R.id.tv_pay_method, "field 'tv_pay_method'");
        view = finder.findRequiredView(source, R.id.pay_continue_pay, "field 'pay_continue_pay' and method 'onClickMethod'");
        target.pay_continue_pay = finder.castView(view, R.id.pay_continue_pay, "field 'pay_continue_pay'");
        // The click goes through ButterKnife's debouncing listener, which filters rapid repeated
        // taps. The clicked view is passed on so that onClickMethod can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickMethod(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.pay_fail_btn, "field 'pay_fail_btn' and method 'onClickMethod'");
        target.pay_fail_btn = finder.castView(view, R.id.pay_fail_btn, "field 'pay_fail_btn'");
        // Uses the same handler as the continue-pay button, and onClickMethod tells the two apart
        // by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickMethod(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_order_id, "field 'rl_order_id'");
        target.rl_order_id = finder.castView(view, R.id.rl_order_id, "field 'rl_order_id'");
    }

    @Override public void unbind(T target) {
        target.headView = null;
        target.tv_time = null;
        target.tv_oerder_id = null;
        target.tv_money = null;
        target.tv_pay_method = null;
        target.pay_continue_pay = null;
        target.pay_fail_btn = null;
        target.rl_order_id = null;
    }
}
