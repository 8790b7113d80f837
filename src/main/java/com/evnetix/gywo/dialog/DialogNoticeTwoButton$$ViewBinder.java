/*
 * Looks up the title, content, cancel and ensure views of the two-button notice layout and stores
 * them in DialogNoticeTwoButton's package-private fields. It also routes clicks on cancel and
 * ensure to onClickMethod, and unbind clears the stored views again.
 */
package com.evnetix.gywo.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class DialogNoticeTwoButton$$ViewBinder<T extends DialogNoticeTwoButton> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup fails with an error quoting the field description if the id is
        // absent, and castView converts the view to the field's declared type, TextView.
        view = finder.findRequiredView(source, R.id.dialog_notice_twoutton_title, "field 'title'");
        target.title = finder.castView(view, R.id.dialog_notice_twoutton_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.dialog_notice_twoutton_content, "field 'content'");
        target.content = finder.castView(view, R.id.dialog_notice_twoutton_content, "field 'content'");
        view = finder.findRequiredView(source, R.id.dialog_notice_twoutton_cancle, "field 'cancle' and method 'onClickMethod'");
        target.cancle = finder.castView(view, R.id.dialog_notice_twoutton_cancle, "field 'cancle'");
        // The listener goes on the same view just stored in cancle, so the field and the click
        // target are always the same button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_notice_twoutton_ensure, "field 'ensure' and method 'onClickMethod'");
        target.ensure = finder.castView(view, R.id.dialog_notice_twoutton_ensure, "field 'ensure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.content = null;
        target.cancle = null;
        target.ensure = null;
    }
}
