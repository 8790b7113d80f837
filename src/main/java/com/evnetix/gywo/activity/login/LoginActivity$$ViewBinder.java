/*
 * Binds the login screen's views into LoginActivity's package-visible fields and attaches their
 * listeners through ButterKnife's Finder, then clears those fields again in unbind. For each id,
 * bind looks the view up with findRequiredView and casts it to the field's type with castView. The
 * three buttons send debounced clicks to onClickMethod. The two tab radio buttons, which have no
 * field, send check changes to onRadioGroupCheckChangedListener. Each description string names the
 * field or method the id serves, and it is used in the error raised when a required view is
 * missing.
 */
package com.evnetix.gywo.activity.login;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class LoginActivity$$ViewBinder<T extends com.evnetix.gywo.activity.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field binding is two steps: a lookup that fails if the id is not in the inflated
    // layout, then a cast to the field's declared type. The local view variable is reused for
    // every id in turn.
    view = finder.findRequiredView(source, R.id.login_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.login_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.login_pwd_layout, "field 'pwdLayout'");
    target.pwdLayout = finder.castView(view, R.id.login_pwd_layout, "field 'pwdLayout'");
    view = finder.findRequiredView(source, R.id.login_sms_layout, "field 'smsLayout'");
    target.smsLayout = finder.castView(view, R.id.login_sms_layout, "field 'smsLayout'");
    view = finder.findRequiredView(source, R.id.login_account, "field 'accountEdit'");
    target.accountEdit = finder.castView(view, R.id.login_account, "field 'accountEdit'");
    view = finder.findRequiredView(source, R.id.login_pwd, "field 'pwdEdit'");
    target.pwdEdit = finder.castView(view, R.id.login_pwd, "field 'pwdEdit'");
    view = finder.findRequiredView(source, R.id.login_phone, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.login_phone, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.login_code, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, R.id.login_code, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.login_look_pwd, "field 'lookImg'");
    target.lookImg = finder.castView(view, R.id.login_look_pwd, "field 'lookImg'");
    // This id is both a field and a click source, so its description names both. The listener is
    // attached to the same view object just cast into codeBtn.
    view = finder.findRequiredView(source, R.id.login_code_btn, "field 'codeBtn' and method 'onClickMethod'");
    target.codeBtn = finder.castView(view, R.id.login_code_btn, "field 'codeBtn'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap calls onClickMethod once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMethod(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClickMethod'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMethod(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.login_forget_pwd, "field 'forgetBtn' and method 'onClickMethod'");
    target.forgetBtn = finder.castView(view, R.id.login_forget_pwd, "field 'forgetBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMethod(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tab_group, "field 'group'");
    target.group = finder.castView(view, R.id.login_tab_group, "field 'group'");
    // Both tab buttons share one handler. A RadioGroup switch unchecks one button and checks the
    // other, so the handler is called once for each of the two buttons per switch.
    view = finder.findRequiredView(source, R.id.login_tab_pwd, "method 'onRadioGroupCheckChangedListener'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // castParam turns argument 0 of onCheckedChanged into the RadioButton that the target
            // method's parameter 0 expects.
            target.onRadioGroupCheckChangedListener(finder.<RadioButton>castParam(button, "onCheckedChanged", 0, "onRadioGroupCheckChangedListener", 0), isChecked);
          }
        });
    view = finder.findRequiredView(source, R.id.login_tab_sms, "method 'onRadioGroupCheckChangedListener'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            target.onRadioGroupCheckChangedListener(finder.<RadioButton>castParam(button, "onCheckedChanged", 0, "onRadioGroupCheckChangedListener", 0), isChecked);
          }
        });
  }

  /**
   * Nulls all twelve bound fields. The listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.pwdLayout = null;
    target.smsLayout = null;
    target.accountEdit = null;
    target.pwdEdit = null;
    target.phoneEdit = null;
    target.codeEdit = null;
    target.lookImg = null;
    target.codeBtn = null;
    target.loginBtn = null;
    target.forgetBtn = null;
    target.group = null;
  }
}
