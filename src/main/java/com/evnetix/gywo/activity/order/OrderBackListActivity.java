/*
 * Lists the user's return orders in two tabs, pending and completed. Each tab is a fragment in a
 * ViewPager linked to a TabLayout. The fragments and titles are filled into two-slot arrays before
 * the TabHostAdapter is built from them.
 */
package com.evnetix.gywo.activity.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.order.fragment.CompleteOrderFragment;
import com.evnetix.gywo.activity.order.fragment.PendingOrderFragment;
import com.evnetix.gywo.adapter.TabHostAdapter;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OrderBackListActivity extends BaseActivity {

    @ViewInject(R.id.head)
    HeadView head;

    @ViewInject(R.id.tabs)
    TabLayout tabs;
    @ViewInject(R.id.container)
    ViewPager mViewPager;

    /**
     * mFragment and titleS are parallel arrays: titleS[i] labels the tab for mFragment[i].
     */
    Fragment mFragment[] = new Fragment[2];
    private TabHostAdapter tabHostAdapter;
    String[] titleS = new String[2];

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
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });
        mFragment[0] = new PendingOrderFragment();
        mFragment[1] = new CompleteOrderFragment();
        titleS[0] = "待处理";
        titleS[1] = "已完成";
        tabHostAdapter = new TabHostAdapter(getSupportFragmentManager(), titleS, mFragment);
        mViewPager.setAdapter(tabHostAdapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter has to be
        // set first.
        tabs.setupWithViewPager(mViewPager);


    }


}
