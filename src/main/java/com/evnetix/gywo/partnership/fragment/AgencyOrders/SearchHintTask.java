/*
 * Timer task that shows the keyboard on the search field. It runs on a timer thread, so the work
 * is posted to the UI thread.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import com.evnetix.gywo.util.AppUtils;

import java.util.TimerTask;

/**
 * 进入搜索页稍后弹出键盘
 */
class SearchHintTask extends TimerTask {
    private final AgeOrdersCommoditySeachFragment fragment;

    SearchHintTask(AgeOrdersCommoditySeachFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // getActivity() is null once the fragment is detached, and in that case the task does
        // nothing.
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
