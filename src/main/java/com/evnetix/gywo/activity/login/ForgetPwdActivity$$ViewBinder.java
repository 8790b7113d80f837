/*
 * Binds ForgetPwdActivity's views with ButterKnife. bind looks up each required view by id in the
 * source, casts it into the matching target field, and routes clicks on the code and confirm
 * buttons into onClickMethod. unbind clears every field that bind set.
 */
package com.evnetix.gywo.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so each of these
    // views must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.forget_pwd_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.forget_pwd_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.forget_pwd_phone, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.forget_pwd_phone, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.forget_pwd_code, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, R.id.forget_pwd_code, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.forget_pwd_code_btn, "field 'codeBtn' and method 'onClickMethod'");
    target.codeBtn = finder.castView(view, R.id.forget_pwd_code_btn, "field 'codeBtn'");
    // The debouncing listener drops repeat clicks that arrive too quickly, so a rapid double tap
    // does not reach onClickMethod twice; onClickMethod chooses the action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMethod(v);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_pwd_new, "field 'newPwdEdit'");
    target.newPwdEdit = finder.castView(view, R.id.forget_pwd_new, "field 'newPwdEdit'");
    view = finder.findRequiredView(source, R.id.forget_pwd_look_pwd, "field 'lookPwd'");
    target.lookPwd = finder.castView(view, R.id.forget_pwd_look_pwd, "field 'lookPwd'");
    view = finder.findRequiredView(source, R.id.forget_pwd_btn, "field 'confirmBtn' and method 'onClickMethod'");
    target.confirmBtn = finder.castView(view, R.id.forget_pwd_btn, "field 'confirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMethod(v);
      }
    });
  }

  /**
   * Only the seven fields are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.phoneEdit = null;
    target.codeEdit = null;
    target.codeBtn = null;
    target.newPwdEdit = null;
    target.lookPwd = null;
    target.confirmBtn = null;
  }
}
