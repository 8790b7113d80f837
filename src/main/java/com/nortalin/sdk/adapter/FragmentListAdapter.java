/*
 * Adds nothing to AdapterFragmentPagerBase; it pages the same fragment list under another name.
 */
package com.nortalin.sdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 同 AdapterFragmentPagerBase
 */
public class FragmentListAdapter extends AdapterFragmentPagerBase {

    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
