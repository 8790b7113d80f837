/*
 * Runnable that hides the fragment's translucent mask once the quantity popup has closed.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.view.View;

/**
 * 数量弹窗关闭后去掉半透明遮罩
 */
class DismissUiTask implements Runnable {
    private final AgeOrdersCommodityFragment fragment;

    DismissUiTask(AgeOrdersCommodityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // GONE frees the mask's layout space as well as hiding it.
        fragment.translucentMask.setVisibility(View.GONE);
    }
}
