/*
 * Wires MainActivity's views through ButterKnife. bind looks up the cart count text and the tab
 * RadioGroup and assigns them to the target's fields. It then puts a check-change listener on each
 * of the four tab buttons, and every listener forwards to target.onRadioGroupCheckChangedListener.
 * unbind clears only the two fields and leaves the listeners attached to their views.
 */
package com.evnetix.gywo.activity.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class MainActivity$$ViewBinder<T extends com.evnetix.gywo.activity.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * MainActivity calls ButterKnife.bind(this), so the target and the source being searched are the
   * same activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string passed with each lookup is used in ButterKnife's error message when
    // the required id is missing.
    view = finder.findRequiredView(source, R.id.main_cart_num, "field 'numberTxt'");
    target.numberTxt = finder.<TextView>castView(view, R.id.main_cart_num, "field 'numberTxt'");
    view = finder.findRequiredView(source, R.id.activity_main_tab, "field 'group'");
    target.group = finder.<RadioGroup>castView(view, R.id.activity_main_tab, "field 'group'");
    // Each listener fires both when its button becomes checked and when it becomes unchecked, and
    // it passes isChecked through unchanged.
    view = finder.findRequiredView(source, R.id.main_home, "method 'onRadioGroupCheckChangedListener'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // The CompoundButton is cast to RadioButton because that is the parameter type the
          // target method declares.
          target.onRadioGroupCheckChangedListener(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioGroupCheckChangedListener", 0), p1);
        }
      });
    view = finder.findRequiredView(source, R.id.main_category, "method 'onRadioGroupCheckChangedListener'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onRadioGroupCheckChangedListener(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioGroupCheckChangedListener", 0), p1);
        }
      });
    view = finder.findRequiredView(source, R.id.main_cart, "method 'onRadioGroupCheckChangedListener'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onRadioGroupCheckChangedListener(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioGroupCheckChangedListener", 0), p1);
        }
      });
    view = finder.findRequiredView(source, R.id.main_personal, "method 'onRadioGroupCheckChangedListener'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onRadioGroupCheckChangedListener(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioGroupCheckChangedListener", 0), p1);
        }
      });
  }

  /**
   * Only the field references are cleared; the four check-change listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.numberTxt = null;
    target.group = null;
  }
}
