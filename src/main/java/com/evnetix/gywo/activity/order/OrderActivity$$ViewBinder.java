/*
 * Looks up an OrderActivity's views by resource id and stores them in its fields. It also wires
 * the pager's page selection and the four radio buttons' check changes to the activity's handlers,
 * so swiping and tapping drive the same code. bind must run after the activity's layout is set,
 * because findRequiredView expects each id to be present. unbind clears the four view fields but
 * does not remove the listeners.
 */
package com.evnetix.gywo.activity.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_refund_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.order_refund_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.order_radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.order_radio_group, "field 'radioGroup'");
    // The description names both the field and the method because this one view is stored and also
    // given a listener.
    view = finder.findRequiredView(source, R.id.order_refund_pager, "field 'viewPager' and method 'onPageChangeMethod'");
    target.viewPager = finder.castView(view, R.id.order_refund_pager, "field 'viewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override public void onPageSelected(int position) {
        target.onPageChangeMethod(position);
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
    // switchView is stored as a plain View with no cast, since it is only animated and never used
    // as a specific widget type.
    view = finder.findRequiredView(source, R.id.order_radio_line, "field 'switchView'");
    target.switchView = view;
    // Each of the four buttons gets its own listener instance, but all of them call
    // radioGroupCheckChanged. castParam narrows the CompoundButton to RadioButton so the handler
    // can switch on its id.
    view = finder.findRequiredView(source, R.id.order_radio_underway, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.radioGroupCheckChanged(finder.<RadioButton>castParam(button, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.order_radio_complete, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.radioGroupCheckChanged(finder.<RadioButton>castParam(button, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.order_radio_cancel, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.radioGroupCheckChanged(finder.<RadioButton>castParam(button, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.order_radio_refund, "method 'radioGroupCheckChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.radioGroupCheckChanged(finder.<RadioButton>castParam(button, "onCheckedChanged", 0, "radioGroupCheckChanged", 0), isChecked);
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.radioGroup = null;
    target.viewPager = null;
    target.switchView = null;
  }
}
