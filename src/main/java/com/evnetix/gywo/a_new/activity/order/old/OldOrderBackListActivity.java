/*
 * A two-tab screen of returned orders, with pending and completed lists shown as fragments in a
 * ViewPager under a TabLayout. onCreate inflates and injects the views, then addListener sets up
 * the back header and builds the pager.
 */
package com.evnetix.gywo.a_new.activity.order.old;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.order.old.fragment.back.CompleteOrderFragment;
import com.evnetix.gywo.a_new.activity.order.old.fragment.back.PendingOrderFragment;
import com.evnetix.gywo.adapter.TabHostAdapter;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的退单
 */
public class OldOrderBackListActivity extends BaseActivity {

    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.tabs)
    TabLayout tabs;
    @ViewInject(R.id.container)
    ViewPager mViewPager;

    /**
     * These are parallel arrays: the title at index i labels the fragment at index i, so both must
     * keep the same order and length.
     */
    Fragment[] mFragment = new Fragment[2];
    String[] titleS = new String[2];
    private TabHostAdapter tabHostAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_host);
        x.view().inject(mActivity);
        addListener();
    }

    @Override
    protected void addListener() {
        head.setBack(1, "我的退单", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick click) {
                finish();
            }
        });

        mFragment[0] = new PendingOrderFragment();
        mFragment[1] = new CompleteOrderFragment();
        titleS[0] = "待处理";
        titleS[1] = "已完成";
        tabHostAdapter = new TabHostAdapter(getSupportFragmentManager(), titleS, mFragment);
        mViewPager.setAdapter(tabHostAdapter);
        // The tabs are built from the adapter set just above, so this call must come after
        // setAdapter.
        tabs.setupWithViewPager(mViewPager);
    }
}
