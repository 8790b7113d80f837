/*
 * Binds the refund detail screen's layout views to the activity's fields by id, and clears them
 * again in unbind. bind resolves each id in the source, casts the view to the field's type and
 * assigns it. The ten fields cover the header, eight text fields and the list. No click listeners
 * are set here, so all user interaction comes from the activity's own code.
 */
package com.evnetix.gywo.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.CustomListView;
import com.evnetix.gywo.view.HeadView;

/**
 * T may be OrderRefundDetailActivity or a subclass, since only the inherited fields are touched.
 */
public class OrderRefundDetailActivity$$ViewBinder<T extends OrderRefundDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, with the quoted text naming
    // the field in the message; castView likewise reports a view of the wrong type.
    view = finder.findRequiredView(source, R.id.order_refund_detail_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.order_refund_detail_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_orderid, "field 'orderIdText'");
    target.orderIdText = finder.castView(view, R.id.order_refund_detail_orderid, "field 'orderIdText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_orderstate, "field 'statusText'");
    target.statusText = finder.castView(view, R.id.order_refund_detail_orderstate, "field 'statusText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_time, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.order_refund_detail_time, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_ordertype, "field 'typeText'");
    target.typeText = finder.castView(view, R.id.order_refund_detail_ordertype, "field 'typeText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_old_orderid, "field 'oldOrderIdText'");
    target.oldOrderIdText = finder.castView(view, R.id.order_refund_detail_old_orderid, "field 'oldOrderIdText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_all_price, "field 'allPriceText'");
    target.allPriceText = finder.castView(view, R.id.order_refund_detail_all_price, "field 'allPriceText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_refund_price, "field 'refundPriceText'");
    target.refundPriceText = finder.castView(view, R.id.order_refund_detail_refund_price, "field 'refundPriceText'");
    view = finder.findRequiredView(source, R.id.order_refund_detail_bak, "field 'remarkText'");
    target.remarkText = finder.castView(view, R.id.order_refund_detail_bak, "field 'remarkText'");
    // listview must resolve to a CustomListView, because the activity calls setAdapter on it right
    // after binding.
    view = finder.findRequiredView(source, R.id.order_refund_detail_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.order_refund_detail_listview, "field 'listview'");
  }

  /**
   * Clears the same ten fields bind assigned so the activity drops its view references; any view
   * access after this would hit null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.orderIdText = null;
    target.statusText = null;
    target.timeText = null;
    target.typeText = null;
    target.oldOrderIdText = null;
    target.allPriceText = null;
    target.refundPriceText = null;
    target.remarkText = null;
    target.listview = null;
  }
}
