/*
 * Shows return orders in two tabs, pending and processed, reusing the order list layout and
 * retitling its header. Like the order list screen, it fills fixed fragment and title arrays,
 * attaches a pager adapter that reads them by position, links the tabs and then selects the tab
 * given by the intent's position extra. The header's right button is wired by hand here to open
 * the historical return list without closing this screen.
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
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.order.fragment.ReturnOrderOneFragment;
import com.evnetix.gywo.a_new.activity.order.fragment.ReturnOrderTwoFragment;
import com.evnetix.gywo.a_new.activity.order.old.OldOrderBackListActivity;
import com.evnetix.gywo.a_new.base.BaseActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 退货订单
 */

public class OrderReturnListActivity extends BaseActivity {

    @ViewInject(R.id.tabs)
    public TabLayout tabs; ///Tab
    @ViewInject(R.id.container)
    ViewPager mViewPager; //ViewPage
    public TabHostAdapter tabHostAdapter;

    @ViewInject(R.id.head_title)
    TextView head_title;

    /**
     * Two slots indexed by tab position; both arrays must keep the same length and order.
     */
    public Fragment[] mFragment = new Fragment[2];
    public String[] titleS = new String[2];

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_order_list);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        // The shared layout's header is retitled as the return list, since this screen reuses the
        // order list layout.
        head_title.setText("退单列表");

        mViewPager.setOffscreenPageLimit(2);
        mFragment[0] = new ReturnOrderOneFragment();
        mFragment[1] = new ReturnOrderTwoFragment();

        titleS[0] = "待处理";
        titleS[1] = "已处理";

        // Set up the ViewPager with the sections adapter.
        tabHostAdapter = new TabHostAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(tabHostAdapter);

        // Builds the two tabs from the adapter's page titles, so the adapter has to be attached
        // first.
        tabs.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(titleS.length);

        // Selects the tab given by the position extra 100 ms after setup; the default of 0 is the
        // pending tab and a larger index is clamped to the processed tab.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
            }
        }, 100);

        // The right button is bound here in code rather than through the click annotation, which
        // covers only the back arrow; this screen is not finished, so going back returns to it.
        TextView tv_right = (TextView)findViewById(R.id.tv_right);
        tv_right.setText("历史退单");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, OldOrderBackListActivity.class));
                toast("历史退单");
            }
        });
    }


    @Event(value = {R.id.head_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back:
                finish();
                break;
        }
    }

    /**
     * Serves the two prebuilt fragments by position, returning the same instance each time getItem
     * is called.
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
            // The fragment is also removed from the manager after the page is detached, so a later
            // visit adds the same instance again.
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
