/*
 * Binds the refund screen's header, radio group, view pager and indicator view to the activity's
 * fields and attaches two kinds of listener. When the pager selects a page, onPageChangeMethod
 * receives the new position; scroll callbacks do nothing. A checked change on either of the two
 * radio buttons calls radioGroupCheckChanged with the button as a RadioButton and its new checked
 * state. unbind nulls the four fields but leaves the listeners attached to the views.
 */
package com.evnetix.gywo.activity.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;

public class OrderRefundActivity$$ViewBinder<T extends OrderRefundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_refund_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.order_refund_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.order_refund_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.order_refund_group, "field 'radioGroup'");
    // The description names both the field and the method because this one view feeds both.
    view = finder.findRequiredView(source, R.id.order_refund_pager, "field 'viewPager' and method 'onPageChangeMethod'");
    target.viewPager = finder.castView(view, R.id.order_refund_pager, "field 'viewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int p0) {
        target.onPageChangeMethod(p0);
      }

      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.order_refund_line, "field 'switchView'");
    // The field is declared as a plain View, so no cast is needed.
    target.switchView = view;
    view = finder.findRequiredView(source, R.id.order_refund_waitdo, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam turns the listener's CompoundButton into the RadioButton type that the target
        // method declares.
        target.radioGroupCheckChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1);
      }
    });
    view = finder.findRequiredView(source, R.id.order_refund_finish, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.radioGroupCheckChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1);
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
