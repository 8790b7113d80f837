/*
 * Shows a two-tab message screen, with order messages at index 0 and common messages at index 1,
 * each a fragment held by a pager whose tabs mirror the page titles. onCreate inflates the layout,
 * binds the views and then calls initView, which needs the bound head, tab and pager views. Half a
 * second later a posted task reads the launching intent. The msgType extra picks the tab, and when
 * isDetails is true the task also opens either the order detail screen or a web page for the
 * message id.
 */
package com.evnetix.gywo.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.WebActivity;
import com.evnetix.gywo.activity.news.fragment.CommonMsgFragment;
import com.evnetix.gywo.activity.news.fragment.OrderMsgFragment;
import com.evnetix.gywo.activity.order.OrderDetailActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;

public class NewsActivity extends BaseActivity {

    HeadView news_head;
    TabLayout tabLayout;
    ViewPager mViewPager;
    /**
     * Index order must match titles, because the adapter reads both arrays by the same position.
     */
    public Fragment[] mFragment = new Fragment[2];
    String[] titles = new String[2];
    GroupAdapter tabHostAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // Must run before initView, which dereferences news_head, tabLayout and mViewPager as soon
        // as it starts.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        news_head.setBack(1, "我的消息", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });
        titles[0] = "订单消息";
        titles[1] = "普通消息";
        mFragment[0] = new OrderMsgFragment();
        mFragment[1] = new CommonMsgFragment();
        tabHostAdapter = new GroupAdapter(getSupportFragmentManager(), titles, mFragment);
        mViewPager.setAdapter(tabHostAdapter);
        // Comes after setAdapter so the tabs are built from the adapter's page count and titles.
        tabLayout.setupWithViewPager(mViewPager);
        //延迟500毫秒设置选中页面
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A msgType of orderMsg selects page 0 and commonMsg selects page 1; any other
                // value, or none, leaves the pager on its default page.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("msgType")) && getIntent().getStringExtra("msgType").equals("orderMsg")) {
                    mViewPager.setCurrentItem(0);
                } else if (!TextUtils.isEmpty(getIntent().getStringExtra("msgType")) && getIntent().getStringExtra("msgType").equals("commonMsg")) {
                    mViewPager.setCurrentItem(1);
                }
                // When isDetails is true, the same msgType chooses the target for the id extra.
                // orderMsg passes it as orderId to the detail screen, while commonMsg appends it
                // to a query URL under URL_PATH for the web screen.
                if (getIntent().getBooleanExtra("isDetails", false)) {
                    if (getIntent().getStringExtra("msgType").equals("orderMsg")) {
                        startActivity(new Intent(mActivity, OrderDetailActivity.class).putExtra("orderId", getIntent().getStringExtra("id")));
                    } else if (getIntent().getStringExtra("msgType").equals("commonMsg")) {
                        startActivity(new Intent(mActivity, WebActivity.class).putExtra("webUrl", HttpUrl.getInstance().URL_PATH + "/partner/push/message/app_query?id=" + getIntent().getStringExtra("id")));
                    }
                }
            }
        }, 500);
    }

    /**
     * Pages over the arrays handed in, which it stores by reference and does not copy. titles must
     * be at least as long as fragments, since getCount uses fragments.length and getPageTitle
     * indexes titles by the same position.
     */
    public class GroupAdapter extends FragmentPagerAdapter {
        String[] titles;
        Fragment[] fragments;
        FragmentManager fm;

        public GroupAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
            super(fm);
            this.fm = fm;
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Always returns the prebuilt instance at this index, so the pager never gets a
            // freshly created fragment from here.
            return fragments[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            super.destroyItem(container, position, object);
            // After the base class detaches the page, the fragment is also removed in a separate
            // transaction on the stored manager.
            fm.beginTransaction().remove((Fragment) object).commit();
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
