/*
 * Binds the four views of an address row to the fields of OrderAddressHolder. bind finds each
 * required view by id in the row and casts it to the field's type, failing with the quoted field
 * name if an id is absent, and unbind sets the same four fields back to null. It runs from the
 * holder's constructor through ButterKnife.bind.
 */
package com.evnetix.gywo.adapter.cart;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class OrderAddressAdapter$OrderAddressHolder$$ViewBinder<T extends OrderAddressAdapter.OrderAddressHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_address_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.order_address_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.order_address_phone, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.order_address_phone, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.order_address_detail, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.order_address_detail, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.order_address_check, "field 'check'");
    target.check = finder.castView(view, R.id.order_address_check, "field 'check'");
  }

  @Override
  public void unbind(T target) {
    target.nameText = null;
    target.phoneText = null;
    target.addressText = null;
    target.check = null;
  }
}
