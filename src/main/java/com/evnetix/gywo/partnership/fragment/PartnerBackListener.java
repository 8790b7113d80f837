package com.evnetix.gywo.partnership.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.view.HeadView;

/**
 * 合伙人端标题栏: the left button closes the page, and the bottom bar shows again when that returns
 * to a tab; the right button does nothing unless a page's listener says otherwise.
 */
public class PartnerBackListener implements HeadView.OnTVClickListener {

    protected final Fragment fragment;

    public PartnerBackListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
        if (manager.getBackStackEntryCount() == 1) {
            MainPartnershipActivity.showButtonBar();
        }
        manager.popBackStack();
    }

    @Override
    public void onRightClick() {
    }
}
