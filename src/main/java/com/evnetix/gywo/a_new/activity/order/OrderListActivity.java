/*
 * Hosts the order list as five tabs, namely all, awaiting approval, awaiting delivery, finished
 * and voided, each backed by a fragment created up front in addListener. The arrays mFragment and
 * titleS are filled before the adapter is attached, since the adapter reads them by position for
 * pages and tab titles. After setup the pager jumps to the tab index passed in the intent, and the
 * header's right button swaps this screen for the older order list.
 */
package com.evnetix.gywo.a_new.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.order.fragment.AllFragment;
import com.evnetix.gywo.a_new.activity.order.fragment.ApprovingFragment;
import com.evnetix.gywo.a_new.activity.order.fragment.DeliveryFragment;
import com.evnetix.gywo.a_new.activity.order.fragment.FinishedFragment;
import com.evnetix.gywo.a_new.activity.order.fragment.UcancelFragment;
import com.evnetix.gywo.a_new.activity.order.old.OldOrderListActivity;
import com.evnetix.gywo.a_new.base.BaseActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单列表
 */

public class OrderListActivity extends BaseActivity {

    @ViewInject(R.id.tabs)
    public TabLayout tabs; ///Tab
    @ViewInject(R.id.container)
    ViewPager mViewPager; //ViewPage
    public TabHostAdapter tabHostAdapter;
    /**
     * Fixed slots indexed by tab position; the fragment and title arrays must keep the same length
     * and order.
     */
    public Fragment[] mFragment = new Fragment[5];
    public String[] titleS = new String[5];

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_order_list);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        // A limit of five keeps every tab's page alive once created; it is set again from the
        // title count after the tabs are linked.
        mViewPager.setOffscreenPageLimit(5);
        mFragment[0] = new AllFragment();
        mFragment[1] = new ApprovingFragment();
        mFragment[2] = new DeliveryFragment();
        mFragment[3] = new FinishedFragment();
        mFragment[4] = new UcancelFragment();

        titleS[0] = "全部";
        titleS[1] = "待审核";
        titleS[2] = "待收货";
        titleS[3] = "已完成";
        titleS[4] = "已作废";

        // Set up the ViewPager with the sections adapter.
        tabHostAdapter = new TabHostAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(tabHostAdapter);

        // Builds the tabs from the adapter's page titles, so the adapter has to be attached first.
        tabs.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(titleS.length);

        // Tab selection is posted 100 ms after setup; the index defaults to 0, the all tab, and
        // ViewPager clamps an out-of-range value, so 9 lands on the last tab.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
            }
        }, 100);
    }

    @Event({R.id.head_back, R.id.tv_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back:
                finish();
                break;
            // Finishing after starting the old list replaces this screen, so going back does not
            // return here.
            case R.id.tv_right:
                startActivity(new Intent(mActivity, OldOrderListActivity.class));
                finish();
                break;
        }
    }

    /**
     * Serves the prebuilt fragments rather than creating new ones, so getItem returns the same
     * instance for a position every time.
     */
    public class TabHostAdapter extends FragmentPagerAdapter {
        FragmentManager fm;

        public TabHostAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragment[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // also remove the destroyed fragment from the FragmentManager
            super.destroyItem(container, position, object);
            // After the page is detached its fragment is also removed from the manager; a later
            // visit to that tab then gets the same instance from getItem added again.
            fm.beginTransaction().remove((Fragment) object).commit();
        }

        @Override
        public int getCount() {
            return mFragment.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleS[position];
        }
    }
}
