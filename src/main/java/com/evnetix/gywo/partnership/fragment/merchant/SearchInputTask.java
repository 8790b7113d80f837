/*
 * Timer task that opens the keyboard on the merchant search field. It runs on a timer thread, so
 * it posts the view work to the UI thread.
 */
package com.evnetix.gywo.partnership.fragment.merchant;

import com.evnetix.gywo.util.AppUtils;

import java.util.TimerTask;

/**
 * 进入商户搜索页稍后弹出键盘
 */
class SearchInputTask extends TimerTask {
    private final ParMerchantSeachFragment fragment;

    SearchInputTask(ParMerchantSeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped when the fragment has no activity, since getActivity then returns null.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showKeyboard(fragment.activityContext, fragment.searchEdit);
                }
            });
        }
    }
}
