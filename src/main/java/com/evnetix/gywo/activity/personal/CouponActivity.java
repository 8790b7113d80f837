/*
 * Shows the user's coupons on two pager pages with a radio group above them and a sliding
 * indicator under the selected tab. The pager and the radio group drive each other: a swipe calls
 * onPageChangeMethod, which clicks the matching radio button, and a checked radio button calls
 * radioGroupCheckChanged, which moves the indicator and sets the page. nowSwitchX is shared state
 * holding the indicator's last target x, so each animation starts where the previous one ended.
 */
package com.evnetix.gywo.activity.personal;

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
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.fragment.personal.NoUsableCouponFragment;
import com.evnetix.gywo.fragment.personal.UsableCouponFragment;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.adapter.AdapterFragmentPagerBase;
import com.nortalin.sdk.manage.ManagerAnimation;
import com.nortalin.sdk.util.InfoUtil;
import com.nortalin.sdk.util.TransformUtil;

import java.util.ArrayList;

/**
 * 我的优惠券界面。
 */

public class CouponActivity extends BaseActivity{

    HeadView headView;//标题栏
    RadioGroup radioGroup;//多选组合
    ViewPager viewPager;//vp显示多个fragment
    View switchView;//切换移动view
    private int current_index=0;//当前所在页面
    /**
     * Starts at 0, so the first animation in initView moves the indicator from x 0 to the first
     * tab.
     */
    private int nowSwitchX;//当前移动X轴坐标


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 方法说明：初始化方法。
     */
    @Override
    protected void initView() {
        super.initView();
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.coupon_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick type) {
                finish();
            }
        });

        ArrayList<Fragment> fragments=new ArrayList<>();
        UsableCouponFragment usableCouponFragment =new UsableCouponFragment();
        NoUsableCouponFragment noUsableCouponFragment=new NoUsableCouponFragment();
        fragments.add(usableCouponFragment);
        fragments.add(noUsableCouponFragment);
        viewPager.setAdapter(new AdapterFragmentPagerBase(getSupportFragmentManager(),fragments));
        // The page order here must match the radio order: index 0 is the usable list and index 1
        // the other, as radioGroupCheckChanged assumes.
        switchViewSmooth(current_index,200);
        viewPager.setCurrentItem(current_index,false);
    }



    /**
     * 方法说明：切换时候滚动动画。
     * @param index:滚动到的index
     * @param duration:动画时长
     */
    private void switchViewSmooth(int index, int duration) {
        // Offset that centres a 120dp span inside one half of the screen; e.g. a 1080px screen
        // where 120dp is 360px gives (540-360)/2 = 90, so index 0 targets x 90 and index 1 targets
        // 540+90 = 630.
        int width =(InfoUtil.getScreenWidth()/2-TransformUtil.dip2px(120))/2;
        TranslateAnimation animation= ManagerAnimation.getMethod().setTranslateAnimation(nowSwitchX, InfoUtil.getScreenWidth()/2*index+width,0,0,duration,0,null,true,
                0,1);
        switchView.startAnimation(animation);
        // Records the target so the next call animates from here.
        nowSwitchX =InfoUtil.getScreenWidth()/2*index+width;
    }


    /**
     * 方法说明：界面切换回调到的方法。
     * @param position:当前所在界面
     */
    public void onPageChangeMethod(int position) {
        // Clicking the radio button checks it, which runs radioGroupCheckChanged; setting the page
        // there again changes nothing because the pager is already on it.
        radioGroup.getChildAt(position).performClick();
    }

    /**
     * 方法说明：组合选择切换事件。
     * @param checkRadio:选择的view
     * @param ischeck:是否选择
     */
    public void radioGroupCheckChanged(RadioButton checkRadio, boolean ischeck) {
        // Unchecking the previous button fires this too with false, so only the newly checked one
        // acts.
        if(ischeck)
        {
            switch (checkRadio.getId())
            {
                case R.id.coupon_radio_unuse://未使用
                    switchViewSmooth(0,200);
                    viewPager.setCurrentItem(0,false);
                    break;
                case R.id.coupon_radio_notime://已过期
                    switchViewSmooth(1,200);
                    viewPager.setCurrentItem(1,false);
                    break;
            }
        }
    }


    /**
     * 方法说明：配置变化后重新定位切换view。
     * @param newConfig:新的配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width may change with the configuration, so the indicator is placed again at once
        // with a zero duration.
        switchViewSmooth(viewPager.getCurrentItem(),0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
