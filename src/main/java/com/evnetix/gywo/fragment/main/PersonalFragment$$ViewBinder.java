/*
 * Wires PersonalFragment's view fields and click handlers to its inflated layout through
 * ButterKnife's Finder. bind looks up each required view by id, casts it into the matching target
 * field where one exists, and gives each clickable view a DebouncingOnClickListener that forwards
 * the click to target.onClickMethod. Every clickable view shares that one handler, which tells
 * them apart by view id. unbind clears only the view fields; click-only views are never stored, so
 * there is nothing to release for them. bind must run before any fragment code reads these fields.
 */
package com.evnetix.gywo.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.RoundImageView;

/**
 * Typed on T so the same binder can serve PersonalFragment and any subclass of it, with T's
 * package-visible fields assigned directly.
 */
public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout, and the quoted text names
        // the field and method in that error, so renaming a view id in XML fails here at bind time
        // rather than later as a null field.
        view = (View) finder.findRequiredView(source, R.id.person_head_img, "field 'headImg' and method 'onClickMethod'");
        // castView checks the found view against the field type, RoundImageView here, and reports
        // a mismatched layout element with the same description instead of a bare
        // ClassCastException.
        target.headImg = (RoundImageView) finder.castView(view, R.id.person_head_img, "field 'headImg'");
        // The debouncing listener drops a click that arrives while an earlier debounced click has
        // not yet been handled, so a fast double tap starts at most one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        // Lookup with no listener: this view is only displayed, so it gets a field and no click
        // forwarding.
        view = (View) finder.findRequiredView(source, R.id.person_news_circle, "field 'newsCircleImg'");
        target.newsCircleImg = (ImageView) finder.castView(view, R.id.person_news_circle, "field 'newsCircleImg'");
        view = (View) finder.findRequiredView(source, R.id.person_nickname, "field 'userNameText'");
        target.userNameText = (TextView) finder.castView(view, R.id.person_nickname, "field 'userNameText'");
        view = (View) finder.findRequiredView(source, R.id.person_phone, "field 'phoneText'");
        target.phoneText = (TextView) finder.castView(view, R.id.person_phone, "field 'phoneText'");
        view = (View) finder.findRequiredView(source, R.id.person_balance_text, "field 'balanceText'");
        target.balanceText = (TextView) finder.castView(view, R.id.person_balance_text, "field 'balanceText'");
        view = (View) finder.findRequiredView(source, R.id.person_score_text, "field 'scoreText'");
        target.scoreText = (TextView) finder.castView(view, R.id.person_score_text, "field 'scoreText'");
        view = (View) finder.findRequiredView(source, R.id.person_integral_text, "field 'integralText'");
        target.integralText = (TextView) finder.castView(view, R.id.person_integral_text, "field 'integralText'");
        // ll_fumin both keeps a field reference, so the fragment can toggle its visibility, and
        // forwards clicks, which the fragment uses to reopen the bank check.
        view = (View) finder.findRequiredView(source, R.id.ll_fumin, "field 'll_fumin' and method 'onClickMethod'");
        target.ll_fumin = (LinearLayout) finder.castView(view, R.id.ll_fumin, "field 'll_fumin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        // Coupon count text; the fragment clears it or fills it from the integral request.
        view = (View) finder.findRequiredView(source, R.id.tv_coupon_number, "field 'tv_coupon_number'");
        target.tv_coupon_number = (TextView) finder.castView(view, R.id.tv_coupon_number, "field 'tv_coupon_number'");
        // Click-only bindings from here on: the view is looked up to attach the listener and then
        // dropped, so the fragment can only identify it through view.getId() in onClickMethod.
        view = (View) finder.findRequiredView(source, R.id.person_info_layout, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        // Order-list rows; each one reaches the same handler, and the handler picks the order tab
        // from the id.
        view = (View) finder.findRequiredView(source, R.id.person_doing_layout, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.person_finish_layout, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.person_disfinish_layout, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.person_refuse_layout, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        // Return-order entry, routed through the shared handler like the rows above.
        view = (View) finder.findRequiredView(source, R.id.person_back_order, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.person_collect_layout, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.person_callus_layout, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.person_setting_layout, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.person_news_layout, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.person_integral_layout, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        // Balance row: bound like the others, so it forwards to onClickMethod with this id.
        view = (View) finder.findRequiredView(source, R.id.person_balance_layout, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_coupon, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        // Last binding; the handler builds a web page address for this id instead of returning an
        // intent.
        view = (View) finder.findRequiredView(source, R.id.ll_fm_pay, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.headImg = null;
        target.newsCircleImg = null;
        target.userNameText = null;
        target.phoneText = null;
        target.balanceText = null;
        target.scoreText = null;
        target.integralText = null;
        target.ll_fumin = null;
        target.tv_coupon_number = null;
    }
}
