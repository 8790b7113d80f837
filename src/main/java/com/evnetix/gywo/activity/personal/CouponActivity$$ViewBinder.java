/*
 * Wires CouponActivity to its layout: bind stores the title bar, radio group, view pager and
 * indicator view, and connects page switching in both directions. A page change on the pager calls
 * onPageChangeMethod with the new index. A check change on either the unused or the expired radio
 * button calls radioGroupCheckChanged with that button and its checked state. unbind clears the
 * four stored fields; the two radio buttons are reached only through their listeners.
 */
package com.evnetix.gywo.activity.personal;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coupon_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.coupon_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.coupon_radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.coupon_radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.coupon_pager, "field 'viewPager' and method 'onPageChangeMethod'");
    target.viewPager = finder.castView(view, R.id.coupon_pager, "field 'viewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageChangeMethod(position);
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
    // The indicator is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.coupon_radio_line, "field 'switchView'");
    target.switchView = view;
    view = finder.findRequiredView(source, R.id.coupon_radio_unuse, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // castParam casts the CompoundButton to the RadioButton type the handler declares; the
        // same listener shape is used for both buttons.
        target.radioGroupCheckChanged((RadioButton) finder.castParam(button, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), isChecked);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_radio_notime, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.radioGroupCheckChanged((RadioButton) finder.castParam(button, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), isChecked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.radioGroup = null;
    target.viewPager = null;
    target.switchView = null;
  }
}
