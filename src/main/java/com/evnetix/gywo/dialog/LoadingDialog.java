/*
 * Modal loading indicator tied to one network request. showMethod records the request's thread id
 * and shows the dialog, show starts the spinner's frame animation, and dismiss stops it. When the
 * user cancels the dialog, which is only possible if enableCancel was true, onCancel asks
 * XOkHttpManage to cancel the request with the recorded id. hidMethod only dismisses the dialog,
 * so it never cancels a request.
 */
package com.evnetix.gywo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evnetix.gywo.R;
import com.nortalin.sdk.okhttp.manager.XOkHttpManage;

public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {

    private View view;

    private String threadId;

    public LoadingDialog(Context context, boolean enableCancel) {
        super(context, R.style.selectorDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        view = getLayoutInflater().inflate(R.layout.dialog_loading_layout,
                null);
        ivProgressSpinner = (ImageView) view.findViewById(R.id.loading_img);
        setContentView(view);
        setCancelable(enableCancel);
        setOnCancelListener(this);
    }

    public void showMethod(String threadId) {
        // Overwritten even while the dialog is showing, so after two calls a cancel targets only
        // the second thread id.
        this.threadId = threadId;
        if (!this.isShowing()) {
            this.show();
        }
    }

    @Override
    public void show() {
        super.show();
        // Read after super.show(); the ImageView's drawable must be an AnimationDrawable, or the
        // cast throws.
        adProgressSpinner = (AnimationDrawable) ivProgressSpinner
                .getDrawable();
        if (null != adProgressSpinner) {
            if (!adProgressSpinner.isRunning()) {
                adProgressSpinner.start();
            }
        }
    }

    public void hidMethod() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // adProgressSpinner is null until the first show, so dismissing a dialog that was never
        // shown skips this block.
        if (null != adProgressSpinner) {
            if (adProgressSpinner.isRunning()) {
                adProgressSpinner.stop();
            }
        }
    }

    private ImageView ivProgressSpinner;

    private AnimationDrawable adProgressSpinner;

    @Override
    public void onCancel(DialogInterface dialog) {
        XOkHttpManage.getMethod().cancleHttpThread(threadId);
    }
}
