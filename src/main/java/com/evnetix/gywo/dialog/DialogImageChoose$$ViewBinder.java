/*
 * Connects the camera, cancel and photo album buttons of the image-choose layout to
 * DialogImageChoose.onClickMethod, so every tap ends in the same handler, which tells the buttons
 * apart by view id.
 */
package com.evnetix.gywo.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class DialogImageChoose$$ViewBinder<T extends DialogImageChoose> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error quoting "method 'onClickMethod'" if the layout
        // lacks this id, so any id renamed in the layout must be renamed here too.
        view = finder.findRequiredView(source, R.id.dialog_imagechoose_camera, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_imagechoose_cancle, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_imagechoose_photoalbum, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMethod(v);
            }
        });
    }

    /**
     * Nothing to clear, because no view is stored on the target; only listeners are attached.
     */
    @Override
    public void unbind(T target) {
    }
}
