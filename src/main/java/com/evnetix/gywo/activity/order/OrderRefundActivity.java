/*
 * Shows two tabs of refund orders, each a DoingFragment in a view pager, with a radio group and an
 * indicator view that slides under the chosen tab. onCreate reads the starting tab from the
 * current_index extra, 0 by default, binds the views and calls setupViews. setupViews fills the
 * pager and moves both the indicator and the pager to that tab. A swipe clicks the matching radio
 * button and checking a button sets the pager, so both paths meet in radioGroupCheckChanged.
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
import com.evnetix.gywo.a_new.utils.StatusBarUtil;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.listener.head.HeadClickListener;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.fragment.order.DoingFragment;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.adapter.FragmentListAdapter;
import com.nortalin.sdk.anim.AnimationHelper;
import com.nortalin.sdk.utils.DensityUtils;
import com.nortalin.sdk.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 退换货界面
 */
public class OrderRefundActivity extends BaseActivity {

    @Bind(R.id.order_refund_head)
    HeadView headView;//头

    @Bind(R.id.order_refund_group)
    RadioGroup radioGroup;

    @Bind(R.id.order_refund_pager)
    ViewPager viewPager;

    @Bind(R.id.order_refund_line)
    View switchView;

    private int currentIndex = 0;

    private DoingFragment waitFragment;

    private DoingFragment finishFragment;

    private int lastIndicatorX;

    /**
     * 滑动指示器
     */
    private void moveIndicator(int index, int duration) {
        // Each tab is half the screen wide and the indicator is sized at 140dp, so offset centres
        // it within a tab. Example: on a 1080px screen where 140dp is 420px, offset is (540 - 420)
        // / 2 = 60, so tab 0 ends at x 60 and tab 1 at 600.
        int offset = (ScreenUtils.getScreenWidth() / 2 - DensityUtils.dp2px(140)) / 2;
        TranslateAnimation translateAnimation = AnimationHelper.getInstance().createTranslateAnimation(lastIndicatorX, ScreenUtils.getScreenWidth() / 2 * index + offset, 0, 0, duration, 0l, null, true, 0, 1);
        switchView.startAnimation(translateAnimation);
        // The target is saved so that the next animation starts where this one ends.
        lastIndicatorX = ScreenUtils.getScreenWidth() / 2 * index + offset;
    }

    protected void setupViews() {

        headView.setBack(HeadView.TYPE_BACK, getString(R.string.order_refund_title), new HeadClickListener() {
            @Override
            public void onHeadClick(HeadClick headEnum) {
                finish();
            }
        });

        ArrayList<Fragment> fragments = new ArrayList<>();
        waitFragment = new DoingFragment();
        finishFragment = new DoingFragment();
        fragments.add(waitFragment);
        fragments.add(finishFragment);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));

        moveIndicator(currentIndex, 200);
        viewPager.setCurrentItem(currentIndex, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After a configuration change, a duration of 0 snaps the indicator to the current page's spot
     * for the new screen width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 重新计算滚动条移动位置
        moveIndicator(viewPager.getCurrentItem(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.themeColor);
        setContentView(R.layout.activity_order_refund);

        // Process:获取外部传递的参数
        currentIndex = getIntent().getIntExtra("current_index", 0);

        // Binding happens after the extra is read and before setupViews, which uses the bound
        // views.
        ButterKnife.bind(this);
        setupViews();
    }

    @OnPageChange(R.id.order_refund_pager)
    public void onPageChangeMethod(int position) {
        // Clicking the child at this position checks that radio button, which reaches
        // radioGroupCheckChanged. This relies on the group's children being the two buttons in
        // page order.
        radioGroup.getChildAt(position).performClick();
    }

    @OnCheckedChanged({ R.id.order_refund_waitdo, R.id.order_refund_finish })
    public void radioGroupCheckChanged(RadioButton button, boolean isCheck) {
        // The button that loses its check also reports a change, so only the newly checked one
        // acts.
        if (!isCheck) {
            return;
        }
        switch (button.getId()) {
            case R.id.order_refund_waitdo:
                moveIndicator(0, 200);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.order_refund_finish:
                moveIndicator(1, 200);
                viewPager.setCurrentItem(1, false);
                break;
        }
    }
}
