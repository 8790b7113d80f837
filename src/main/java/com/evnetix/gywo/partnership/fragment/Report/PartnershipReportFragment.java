/*
 * Shows a report screen with two pages: an income page and an order page in a ViewPager, with two
 * text tabs that follow the selected page. onCreate builds both child fragments into the list that
 * the pager adapter receives. onCreateView inflates the layout and wires the tabs through
 * onViewReady. onActivityCreated then runs onSetup, which needs both the views and the fragment
 * list to be in place. Tapping a tab moves the pager, and the page listener marks the matching tab
 * as selected.
 */
package com.evnetix.gywo.partnership.fragment.Report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.partnership.adapter.report.ReportPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PartnershipReportFragment extends BaseFragment {
    private ViewPager viewPager;
    private TextView incomeTab, orderTab;
    private List<Fragment> fragments;
    private ReportPagerAdapter pagerAdapter;
    private PartnershipReportIncomeFragment incomeFragment;
    private PartnershipReportOrderFragment orderFragment;
    TextView[] tabs;
    int currentIndex = 0;

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        viewPager = (ViewPager) contentView.findViewById(R.id.part_report_viewpager);
        incomeTab = (TextView) contentView.findViewById(R.id.part_report_one);
        orderTab = (TextView) contentView.findViewById(R.id.part_report_two);

        // The array order matches the pager indices: slot 0 is the income tab and slot 1 is the
        // order tab, and the page listener relies on this when it compares i with the page index.
        tabs = new TextView[]{incomeTab, orderTab};
        incomeTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);

    }

    @Override
    protected void onSetup() {
        super.onSetup();
        viewPager.setCurrentItem(0, true);
        // The child fragment manager is used because the pages live inside this fragment; the
        // adapter receives the list built in onCreate, plus the pager itself.
        pagerAdapter = new ReportPagerAdapter(getChildFragmentManager(), fragments, viewPager);
        pagerAdapter.setOnPageSelectListener(pageListener);
        // The income tab starts selected to match page 0; later changes arrive through
        // pageListener.
        incomeTab.setSelected(true);
    }

    private ReportPagerAdapter.OnPageSelectListener pageListener = new ReportPagerAdapter.OnPageSelectListener() {
        @Override
        public void setCurrentDateIndex(int index) {
            // 记录当前页面下标
            currentIndex = index;
            // Exactly one tab ends up selected; for index 1, tab 0 gets false and tab 1 gets true.
            for (int i = 0; i < tabs.length; i++) {
                tabs[i].setSelected(i == index);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks that AppUtils.isFastClick reports as too quick are dropped, so they move nothing.
        if (!AppUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.part_report_one:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.part_report_two:
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments = new ArrayList<Fragment>();

        incomeFragment = new PartnershipReportIncomeFragment();
        orderFragment = new PartnershipReportOrderFragment();

        fragments.add(incomeFragment);
        fragments.add(orderFragment);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_par_manage_report);
        onViewReady(rootView);
        return rootView;
    }
}
