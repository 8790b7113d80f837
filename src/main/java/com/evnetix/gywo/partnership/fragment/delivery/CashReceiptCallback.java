/*
 * On a successful payment, marks the cash fragment finished and shows a confirmation dialog whose
 * listener is the fragment itself. A failure only toasts the reason.
 */
package com.evnetix.gywo.partnership.fragment.delivery;

import android.widget.Toast;

import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.view.AddCartDialog;

/**
 * 收款成功: a short dialog confirms it, then the cash page closes (onAddCartDialogDismissed).
 */
class CashReceiptCallback extends SubStringCallback {
    private final DeliveryCashFragment fragment;

    CashReceiptCallback(DeliveryCashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        // Set before the dialog appears, so the flag is already true when the fragment reacts to
        // the dialog's dismissal.
        fragment.finished = true;
        AddCartDialog dialog = new AddCartDialog(fragment.activityContext);
        dialog.setMessage("收款成功！");
        dialog.setListener(fragment);
        dialog.show();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
