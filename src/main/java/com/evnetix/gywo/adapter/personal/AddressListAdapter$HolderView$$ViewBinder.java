/*
 * Fills and clears the six TextView fields of AddressListAdapter.HolderView: name, phone, address
 * detail, and the default, edit and delete controls. HolderView's constructor calls
 * ButterKnife.bind, which reaches bind here. Each view is found by id and cast, and a missing id
 * or wrong view type fails with the field's name in the message.
 */
package com.evnetix.gywo.adapter.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class AddressListAdapter$HolderView$$ViewBinder<T extends AddressListAdapter.HolderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so adapter_address_list must hold all six
    // ids.
    view = finder.findRequiredView(source, R.id.address_list_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.address_list_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.address_list_phone, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.address_list_phone, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.address_list_detail, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.address_list_detail, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.address_list_default, "field 'defaultText'");
    target.defaultText = finder.castView(view, R.id.address_list_default, "field 'defaultText'");
    view = finder.findRequiredView(source, R.id.address_list_edit, "field 'editText'");
    target.editText = finder.castView(view, R.id.address_list_edit, "field 'editText'");
    view = finder.findRequiredView(source, R.id.address_list_delete, "field 'deleteText'");
    target.deleteText = finder.castView(view, R.id.address_list_delete, "field 'deleteText'");
  }

  /**
   * Drops the references to the row's views.
   */
  @Override public void unbind(T target) {
    target.nameText = null;
    target.phoneText = null;
    target.addressText = null;
    target.defaultText = null;
    target.editText = null;
    target.deleteText = null;
  }
}
