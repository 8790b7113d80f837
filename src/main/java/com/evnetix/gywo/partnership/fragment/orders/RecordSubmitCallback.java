/*
 * When a payment record is saved, shows a confirmation dialog with the record fragment as its
 * listener, which closes the page afterwards. On failure only the reason is shown.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import android.widget.Toast;

import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.view.AddCartDialog;

/**
 * 付款记录已保存: a short dialog confirms it, then the record page closes (onAddCartDialogDismissed).
 */
class RecordSubmitCallback extends SubStringCallback {
    private final ParOrderAddRecordFragment fragment;

    RecordSubmitCallback(ParOrderAddRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        AddCartDialog dialog = new AddCartDialog(fragment.activityContext);
        dialog.setMessage("付款记录保存成功！");
        dialog.setListener(fragment);
        dialog.show();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
