package com.evnetix.gywo.a_new.activity.order.old;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;

/**
 * Binds OldOrderListActivity's header, radio group, pager and indicator view by id, and wires its
 * events. Selecting a pager page calls onPageChangeMethod, and a check change on any of the four
 * radio buttons calls radioGroupCheckChanged with that button. findRequiredView carries a
 * description of the field or method, which identifies what is missing if an id is absent from the
 * layout. unbind clears the four view fields but leaves the listeners attached.
 */
public class OldOrderListActivity$$ViewBinder<T extends OldOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.headView = finder.<HeadView>castView((View) finder.findRequiredView(source, R.id.order_refund_head, "field 'headView'"), R.id.order_refund_head, "field 'headView'");
    target.radioGroup = finder.<RadioGroup>castView((View) finder.findRequiredView(source, R.id.order_radio_group, "field 'radioGroup'"), R.id.order_radio_group, "field 'radioGroup'");
    View view;
    // A single lookup serves both the viewPager field and its page-change listener, so the
    // description names both.
    view = finder.findRequiredView(source, R.id.order_refund_pager, "field 'viewPager' and method 'onPageChangeMethod'");
    target.viewPager = finder.<ViewPager>castView(view, R.id.order_refund_pager, "field 'viewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageSelected(int i) {
        target.onPageChangeMethod(i);
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });
    target.switchView = finder.findRequiredView(source, R.id.order_radio_line, "field 'switchView'");
    view = finder.findRequiredView(source, R.id.order_radio_underway, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam narrows the CompoundButton to RadioButton so it matches the target method's
        // parameter type; the same pattern repeats for each button.
        target.radioGroupCheckChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1);
      }
    });
    view = finder.findRequiredView(source, R.id.order_radio_complete, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.radioGroupCheckChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1);
      }
    });
    view = finder.findRequiredView(source, R.id.order_radio_cancel, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.radioGroupCheckChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1);
      }
    });
    view = finder.findRequiredView(source, R.id.order_radio_refund, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.radioGroupCheckChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), p1);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay on the views.
    target.headView = null;
    target.radioGroup = null;
    target.viewPager = null;
    target.switchView = null;
  }
}
