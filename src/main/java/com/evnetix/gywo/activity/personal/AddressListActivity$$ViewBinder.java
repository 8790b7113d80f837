/*
 * Binds the address list screen's views and clicks onto an AddressListActivity. bind looks up the
 * header and recycler view by id and assigns them straight to the target's package-visible fields.
 * It then attaches debounced click listeners to the add layout and the add button, and both
 * forward to target.onClick. unbind only nulls the two fields; the listeners stay on the views.
 */
package com.evnetix.gywo.activity.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.recycler.XRecyclerView;

public class AddressListActivity$$ViewBinder<T extends AddressListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_list_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.address_list_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.address_list_recyclerview, "field 'xRecyclerView'");
    target.xRecyclerView = finder.castView(view, R.id.address_list_recyclerview, "field 'xRecyclerView'");
    view = finder.findRequiredView(source, R.id.address_list_add_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Second view routed to the same handler, so a tap on either one opens the add screen.
    view = finder.findRequiredView(source, R.id.address_list_add_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.xRecyclerView = null;
  }
}
