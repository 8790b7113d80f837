/*
 * Binds the personal info layout's views to the activity's fields by id, and routes clicks on the
 * avatar, the password row and the address row to the activity's single onClick, which switches on
 * the view id. Each lookup throws if the view is absent, and the message names the field or
 * method. unbind clears the six field references when the binding is released.
 */
package com.evnetix.gywo.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.RoundImageView;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.personal_headview, "field 'headView'");
    // The avatar view is both a field and a click target, so one lookup serves both and its
    // description string names both.
    view = finder.findRequiredView(source, R.id.personal_info_headicon, "field 'headImg' and method 'onClick'");
    target.headImg = finder.castView(view, R.id.personal_info_headicon, "field 'headImg'");
    // ButterKnife's debouncing listener drops clicks on every debounced view until the re-enable
    // it posts to the main thread has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.personal_info_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.personal_info_phone, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.personal_info_phone, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.personal_info_detail, "field 'detailText'");
    target.detailText = finder.castView(view, R.id.personal_info_detail, "field 'detailText'");
    view = finder.findRequiredView(source, R.id.personal_info_person, "field 'personText'");
    target.personText = finder.castView(view, R.id.personal_info_person, "field 'personText'");
    // These two rows are only click targets with no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.person_password_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_address_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only field references are dropped; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.headImg = null;
    target.nameText = null;
    target.phoneText = null;
    target.detailText = null;
    target.personText = null;
  }
}
