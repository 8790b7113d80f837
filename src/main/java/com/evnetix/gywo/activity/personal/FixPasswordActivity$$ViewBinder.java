/*
 * Binds the header and the three password fields of FixPasswordActivity to views in the source by
 * id, and sends taps on the commit view to the activity's onClick through a debouncing listener;
 * unbind clears the fields again.
 */
package com.evnetix.gywo.activity.personal;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;

public class FixPasswordActivity$$ViewBinder<T extends FixPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description if the id is absent, so each field
        // set here is non-null once bind returns.
        view = finder.findRequiredView(source, R.id.fixpassword_headview, "field 'headView'");
        target.headView = finder.castView(view, R.id.fixpassword_headview, "field 'headView'");
        view = finder.findRequiredView(source, R.id.fixpassword_old, "field 'oldEdt'");
        target.oldEdt = finder.castView(view, R.id.fixpassword_old, "field 'oldEdt'");
        view = finder.findRequiredView(source, R.id.fixpassword_new, "field 'newEdt'");
        target.newEdt = finder.castView(view, R.id.fixpassword_new, "field 'newEdt'");
        view = finder.findRequiredView(source, R.id.fixpassword_new_once, "field 'new2Edt'");
        target.new2Edt = finder.castView(view, R.id.fixpassword_new_once, "field 'new2Edt'");
        view = finder.findRequiredView(source, R.id.fixpassword_commit, "method 'onClick'");
        // DebouncingOnClickListener ignores a second click arriving in quick succession, so a
        // double tap on commit reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the four fields are cleared; the click listener stays on the commit view.
        target.headView = null;
        target.oldEdt = null;
        target.newEdt = null;
        target.new2Edt = null;
    }
}
