/*
 * After a merchant is added, shows a toast, notifies the listener if one is set, pops the add page
 * off the back stack and shows the main button bar again. On failure only the reason is shown and
 * the page stays open.
 */
package com.evnetix.gywo.partnership.fragment.merchant;

import android.widget.Toast;

import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;

/**
 * 商户已添加: the merchant list loads again and the add page closes.
 */
class MerchantAddCallback extends SubStringCallback {
    private final PartnershipMerchantAddFragment fragment;

    MerchantAddCallback(PartnershipMerchantAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        Toast.makeText(fragment.activityContext, "添加成功！", Toast.LENGTH_SHORT).show();
        // The listener is optional; without one, nothing is told of the new merchant.
        if (fragment.listener != null) {
            fragment.listener.onMerchantAdded();
        }
        fragment.getActivity().getSupportFragmentManager().popBackStack();
        MainPartnershipActivity.showButtonBar();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
