/*
 * Wires CallUsActivity to its layout: bind finds and casts the four text fields, the title bar and
 * the no-network layout, then attaches click listeners that all forward to the single
 * onClickMethod, which tells the source apart by view id. The no-network layout and the three call
 * icons share that handler, and unbind clears only the stored fields, since the call icons are
 * never kept on the target.
 */
package com.evnetix.gywo.activity.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class CallUsActivity$$ViewBinder<T extends CallUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.callus_sendName, "field 'sendName'");
    target.sendName = finder.castView(view, R.id.callus_sendName, "field 'sendName'");
    view = finder.findRequiredView(source, R.id.callus_sendPhone, "field 'sendPhone'");
    target.sendPhone = finder.castView(view, R.id.callus_sendPhone, "field 'sendPhone'");
    view = finder.findRequiredView(source, R.id.callus_service, "field 'servicePhone'");
    target.servicePhone = finder.castView(view, R.id.callus_service, "field 'servicePhone'");
    view = finder.findRequiredView(source, R.id.callus_complain, "field 'complainPhone'");
    target.complainPhone = finder.castView(view, R.id.callus_complain, "field 'complainPhone'");
    view = finder.findRequiredView(source, R.id.callus_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.callus_head, "field 'headView'");
    // The no-network layout is both stored and clickable, so one lookup serves the field and the
    // retry click.
    view = finder.findRequiredView(source, R.id.error_network_layout, "field 'notDataLayout' and method 'onClickMethod'");
    target.notDataLayout = finder.castView(view, R.id.error_network_layout, "field 'notDataLayout'");
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickMethod(clicked);
      }
    });
    // The three call icons are not kept as fields; they only get listeners routed to
    // onClickMethod.
    view = finder.findRequiredView(source, R.id.callus_call_send_img, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickMethod(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.callus_call_service_img, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickMethod(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.callus_call_complain_img, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickMethod(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.sendName = null;
    target.sendPhone = null;
    target.servicePhone = null;
    target.complainPhone = null;
    target.headView = null;
    target.notDataLayout = null;
  }
}
