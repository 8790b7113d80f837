/*
 * Binds the outer container, the filled address panel with its name, phone and address labels, and
 * the empty-address panel of a ConfirmAddress by resource id; unbind clears the same six fields.
 */
package com.evnetix.gywo.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class ConfirmAddress$$ViewBinder<T extends com.evnetix.gywo.view.ConfirmAddress> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // parentLayout is the click target that ConfirmAddress later wires to its listener, so this id
    // must exist in the layout for that to work.
    view = finder.findRequiredView(source, R.id.address_layout, "field 'parentLayout'");
    target.parentLayout = finder.castView(view, R.id.address_layout, "field 'parentLayout'");
    view = finder.findRequiredView(source, R.id.confirm_address, "field 'showLayout'");
    target.showLayout = finder.castView(view, R.id.confirm_address, "field 'showLayout'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.user_address, "field 'userAddress'");
    target.userAddress = finder.castView(view, R.id.user_address, "field 'userAddress'");
    // addLayout is the panel shown in place of showLayout when there is no address; the two are
    // toggled as a pair.
    view = finder.findRequiredView(source, R.id.confirm_not_address, "field 'addLayout'");
    target.addLayout = finder.castView(view, R.id.confirm_not_address, "field 'addLayout'");
  }

  /**
   * Clears field references only; any click listener set on parentLayout remains on that view.
   */
  @Override public void unbind(T target) {
    target.parentLayout = null;
    target.showLayout = null;
    target.userName = null;
    target.userPhone = null;
    target.userAddress = null;
    target.addLayout = null;
  }
}
