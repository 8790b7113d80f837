/*
 * When an employee submit succeeds, shows a confirmation dialog whose listener is the add
 * fragment, which handles what follows once the dialog closes. A failure only shows the reason.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.widget.Toast;

import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.view.AddCartDialog;

/**
 * 员工已添加: a short dialog confirms it, then the page closes and the list loads again
 * (onAddCartDialogDismissed).
 */
class SubmitCallback extends SubStringCallback {
    private final PartnershipEmployeesAddFragment fragment;

    SubmitCallback(PartnershipEmployeesAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        AddCartDialog dialog = new AddCartDialog(fragment.activityContext);
        dialog.setMessage("添加成功！");
        dialog.setListener(fragment);
        dialog.show();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
