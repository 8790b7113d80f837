/*
 * Shows four order fragments in a ViewPager under a radio-button tab strip, with an indicator view
 * that slides under the selected tab. Tabs and pages keep each other in sync: a page change clicks
 * the matching radio child, and that button's check change moves the indicator and sets the pager
 * item. nowSwitchX remembers where the indicator was last sent, so each animation starts from the
 * previous target. The starting tab comes from the "current_index" intent extra.
 */
package com.evnetix.gywo.activity.order;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnPageChange;

import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.fragment.order.CancelFragment;
import com.evnetix.gywo.fragment.order.CompleteFragment;
import com.evnetix.gywo.fragment.order.UnHaveFragment;
import com.evnetix.gywo.fragment.order.UnderwayFragment;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.adapter.AdapterFragmentPagerBase;
import com.nortalin.sdk.manage.ManagerAnimation;
import com.nortalin.sdk.util.InfoUtil;
import com.nortalin.sdk.util.TransformUtil;

import java.util.ArrayList;

public class OrderActivity extends BaseActivity {
    @Bind(R.id.order_refund_head)
    HeadView headView;
    @Bind(R.id.order_radio_group)
    RadioGroup radioGroup;
    @Bind(R.id.order_refund_pager)
    ViewPager viewPager;
    @Bind(R.id.order_radio_line)
    View switchView;

    /**
     * The fragments are added to the pager list in field order, which gives them page indices 0 to
     * 3 (underway, unHave, complete, cancel).
     */
    private UnderwayFragment underwayFragment;//进行中
    private UnHaveFragment unHaveFragment;
    private CompleteFragment completeFragment;//已完成
    private CancelFragment cancelFragment;//已取消

    /**
     * This is the x offset the indicator was last animated to, and it is the start point of the
     * next translation. It starts at 0, so the first animation slides in from the left edge.
     */
    private int nowSwitchX;
    /**
     * Holds the initial page and tab index; it defaults to 0 when the intent has no extra.
     */
    private int current_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Read before initView so that both the indicator and the pager start on the requested
        // index.
        current_index = getIntent().getIntExtra("current_index", 0);
        // Binding must follow setContentView and precede initView, because initView dereferences
        // headView and viewPager.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.home_order_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });

        ArrayList<Fragment> fragments = new ArrayList<>();
        underwayFragment = new UnderwayFragment();
        unHaveFragment = new UnHaveFragment();
        completeFragment = new CompleteFragment();
        cancelFragment = new CancelFragment();
        fragments.add(underwayFragment);
        fragments.add(unHaveFragment);
        fragments.add(completeFragment);
        fragments.add(cancelFragment);

        viewPager.setOffscreenPageLimit(4);//预先保留全部页面
        viewPager.setAdapter(new AdapterFragmentPagerBase(getSupportFragmentManager(), fragments));
        // Moves the indicator to the starting tab and then selects the page without a scroll
        // animation.
        switchViewSmooth(current_index, 200);
        viewPager.setCurrentItem(current_index, false);

    }

    //绘制进度条动画
    private void switchViewSmooth(int position, int duration) {
        // Each tab is a quarter of the screen width, and the indicator is centred inside its
        // quarter. Example: width 1080 px with dip2px(70) = 210 gives (270 − 210) / 2 = 30, so
        // position 2 targets 270 × 2 + 30 = 570. Integer division drops any odd pixel.
        int paddingX = (InfoUtil.getScreenWidth() / 4 - TransformUtil.dip2px(70)) / 2;//每个Button上下左右都要有padding，所以需要减去
        // Translates horizontally only, from the previous target nowSwitchX to the new one, over
        // duration milliseconds.
        TranslateAnimation translateAnimation = ManagerAnimation.getMethod().setTranslateAnimation(
                nowSwitchX, InfoUtil.getScreenWidth() / 4 * position + paddingX, 0, 0, duration, 0, null, true, 0, 1);
        switchView.startAnimation(translateAnimation);
        //切记，重新绑定初始值一定要在开启动画之后，要不然就没有动画效果了
        nowSwitchX = InfoUtil.getScreenWidth() / 4 * position + paddingX;
    }

    /**
     * viewPager页面切换之后
     *
     * @param page 切换到的页
     */
    @OnPageChange(R.id.order_refund_pager)
    public void onPageChangeMethod(int page) {
        // This relies on the radio group's child order matching the page order. Clicking an
        // already checked RadioButton does not uncheck it or fire onCheckedChanged again, so the
        // chain tab→page→tab stops after one round.
        radioGroup.getChildAt(page).performClick();
    }

    /**
     * 单击按钮之后
     *
     * @param checkedView 被单击的按钮
     * @param isChecked   是否被单击
     */
    @OnCheckedChanged({R.id.order_radio_underway, R.id.order_radio_complete, R.id.order_radio_cancel,
            R.id.order_radio_refund})
    public void radioGroupCheckChanged(RadioButton checkedView, boolean isChecked) {
        //判断只有在选中的情况下才开启进度条动画
        if (isChecked) {
            // Tab-to-page mapping: underway 0, complete 1, cancel 2, refund 3. setCurrentItem on
            // the page already shown does not fire onPageSelected again, which keeps the two
            // handlers from looping.
            switch (checkedView.getId()) {

                case R.id.order_radio_underway://进行中
                    switchViewSmooth(0, 200);
                    viewPager.setCurrentItem(0, false);
                    break;
                case R.id.order_radio_complete://已完成
                    switchViewSmooth(1, 200);
                    viewPager.setCurrentItem(1, false);
                    break;
                case R.id.order_radio_cancel://已取消
                    switchViewSmooth(2, 200);
                    viewPager.setCurrentItem(2, false);
                    break;
                case R.id.order_radio_refund://退款
                    switchViewSmooth(3, 200);
                    viewPager.setCurrentItem(3, false);
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen width changes on rotation, so the indicator is repositioned at once (duration
        // 0) under the current page.
        switchViewSmooth(viewPager.getCurrentItem(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; nothing here handles results.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
