/*
 * A four-tab order list: a RadioGroup of tabs above a ViewPager, with an indicator view that
 * slides under the selected tab. The views are bound through the ButterKnife binder. The tabs and
 * pager stay in sync: a page swipe clicks the matching radio child, and the check change then
 * moves the indicator and sets the pager item. The starting tab comes from the "current_index"
 * extra, and nowSwitchX remembers where the indicator stopped so the next slide starts from there.
 */
package com.evnetix.gywo.a_new.activity.order.old;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.order.old.fragment.CancelFragment;
import com.evnetix.gywo.a_new.activity.order.old.fragment.CompleteFragment;
import com.evnetix.gywo.a_new.activity.order.old.fragment.UnHaveFragment;
import com.evnetix.gywo.a_new.activity.order.old.fragment.UnderwayFragment;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.adapter.AdapterFragmentPagerBase;
import com.nortalin.sdk.manage.ManagerAnimation;
import com.nortalin.sdk.util.InfoUtil;
import com.nortalin.sdk.util.TransformUtil;

import java.util.ArrayList;

public class OldOrderListActivity extends BaseActivity {

    HeadView headView;
    RadioGroup radioGroup;//标题切换栏
    ViewPager viewPager;
    View switchView;

    private CompleteFragment completeFragment;//订单完成
    private UnderwayFragment underwayFragment;//进行中的订单
    private UnHaveFragment unHaveFragment;//待处理的订单
    private CancelFragment cancelFragment;//取消的订单

    /**
     * Starting page index, 0 by default; it is read before initView uses it.
     */
    private int current_index = 0;

    /**
     * The indicator's current x offset in pixels; each animation starts here and then overwrites
     * it with the new target.
     */
    private int nowSwitchX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        current_index = getIntent().getIntExtra("current_index", 0);
        // The binding must happen before initView, which uses every bound field.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.home_order_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick click) {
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

        // With a limit equal to the page count, all four fragments stay alive instead of being
        // destroyed and recreated while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new AdapterFragmentPagerBase(getSupportFragmentManager(), fragments));

        //初始化滑动条位置
        switchViewSmooth(current_index, 200);
        viewPager.setCurrentItem(current_index, false);
    }

    /**
     * 平滑移动滑动按钮
     *
     * @param index
     * @param time
     */
    private void switchViewSmooth(int index, int time) {
        // This centres a 70dp indicator inside a quarter-width tab using integer math. For
        // example, on a 1080px screen at density 3, 70dp is 210px, so (270 - 210) / 2 = 30, and
        // index 2 targets 30 + 270 * 2 = 570.
        int startLateralMovement = (InfoUtil.getScreenWidth() / 4 - TransformUtil.dip2px(70.0F)) / 2;
        // The slide runs from the last recorded offset to the target; a time of 0 moves it with no
        // visible transition.
        TranslateAnimation translateAnimation = ManagerAnimation.getMethod().setTranslateAnimation(nowSwitchX, startLateralMovement + (InfoUtil.getScreenWidth() / 4 * index), 0.0F, 0.0F, time, 0L, null, true, 0, 1);
        switchView.startAnimation(translateAnimation);
        nowSwitchX = startLateralMovement + (InfoUtil.getScreenWidth() / 4 * index);
    }

    /**
     * viewPager滑动事件
     *
     * @param position
     */
    public void onPageChangeMethod(int position) {
        // Clicking the radio child checks it, which runs radioGroupCheckChanged. The RadioGroup's
        // children must therefore be in the same order as the pages.
        radioGroup.getChildAt(position).performClick();
    }

    /**
     * 选中状态改变
     */
    public void radioGroupCheckChanged(RadioButton radioButton, boolean isChecked) {
        // Only the newly checked button acts; the uncheck event from the previously selected
        // button is ignored, so each switch runs once.
        if (isChecked) {
            // Each button id maps to a fixed page index from 0 to 3, which is the order the
            // fragments were added in initView.
            switch (radioButton.getId()) {
                case R.id.order_radio_underway://进行中
                    switchViewSmooth(0, 200);
                    viewPager.setCurrentItem(0, false);
                    break;
                case R.id.order_radio_complete://待处理
                    switchViewSmooth(1, 200);
                    viewPager.setCurrentItem(1, false);
                    break;
                case R.id.order_radio_cancel://订单完成
                    switchViewSmooth(2, 200);
                    viewPager.setCurrentItem(2, false);
                    break;
                case R.id.order_radio_refund://取消订单
                    switchViewSmooth(3, 200);
                    viewPager.setCurrentItem(3, false);
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen width can change with the configuration, so the indicator position is
        // recomputed and moved at once with a duration of 0.
        switchViewSmooth(viewPager.getCurrentItem(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
