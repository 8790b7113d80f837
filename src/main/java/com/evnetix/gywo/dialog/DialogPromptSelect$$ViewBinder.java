/*
 * Fills DialogPromptSelect's image, text, ok and cancel fields from the select-prompt layout and
 * clears them in unbind. It attaches no click listeners, because the dialog's owner supplies one
 * through setOnDialogClickListener.
 */
package com.evnetix.gywo.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class DialogPromptSelect$$ViewBinder<T extends DialogPromptSelect> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with an error naming its field when the id is missing, so the layout
        // must contain all four views.
        view = finder.findRequiredView(source, R.id.dialog_img, "field 'iVIew'");
        target.iVIew = finder.castView(view, R.id.dialog_img, "field 'iVIew'");
        view = finder.findRequiredView(source, R.id.dialog_tv, "field 'tView'");
        target.tView = finder.castView(view, R.id.dialog_tv, "field 'tView'");
        view = finder.findRequiredView(source, R.id.dialog_ok, "field 'ok'");
        target.ok = finder.castView(view, R.id.dialog_ok, "field 'ok'");
        view = finder.findRequiredView(source, R.id.dialog_cancel, "field 'cancel'");
        target.cancel = finder.castView(view, R.id.dialog_cancel, "field 'cancel'");
    }

    @Override
    public void unbind(T target) {
        target.iVIew = null;
        target.tView = null;
        target.ok = null;
        target.cancel = null;
    }
}
