/*
 * Binds views from the order detail scan layout into the activity's package-private fields and
 * routes clicks on four of those views to the activity's single onClick(View). The binding runs
 * when ButterKnife.bind is called on the activity. Each lookup fails at once if its id is missing
 * from the layout or the view has an incompatible type. unbind clears every field that bind
 * assigned, so the activity cannot keep reaching views through them afterwards.
 */
package com.evnetix.gywo.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;

/**
 * The bound T extends OrderDetailScanActivity so that both bind and unbind can write its fields
 * directly. This only compiles while those fields stay non-private and in the same package.
 */
public class OrderDetailScanActivity$$ViewBinder<T extends OrderDetailScanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * When ButterKnife.bind(activity) drives this, source is the activity itself, so every
   * findRequiredView searches the activity's content view. That view must already be set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is only used in the exception ButterKnife raises for a missing id.
    // Renaming a field without updating it leaves a misleading message, but binding still works.
    view = finder.findRequiredView(source, R.id.order_detail_headview, "field 'headView'");
    // castView takes its return type from the field being assigned. The view with id
    // order_detail_headview must therefore actually be a HeadView, or binding fails here rather
    // than later at use.
    target.headView = finder.castView(view, R.id.order_detail_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.order_detail_txt_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_tel, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.order_detail_txt_tel, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_addr, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.order_detail_txt_addr, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.order_detail_send_person, "field 'sendPersonNameText'");
    target.sendPersonNameText = finder.castView(view, R.id.order_detail_send_person, "field 'sendPersonNameText'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_orderid, "field 'codeText'");
    target.codeText = finder.castView(view, R.id.order_detail_txt_orderid, "field 'codeText'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_ordertime, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.order_detail_txt_ordertime, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_orderstate, "field 'orderStatusText'");
    target.orderStatusText = finder.castView(view, R.id.order_detail_txt_orderstate, "field 'orderStatusText'");
    view = finder.findRequiredView(source, R.id.order_detail_txt_bak, "field 'remarkText'");
    target.remarkText = finder.castView(view, R.id.order_detail_txt_bak, "field 'remarkText'");
    view = finder.findRequiredView(source, R.id.order_detail_total_price, "field 'totalPriceText'");
    target.totalPriceText = finder.castView(view, R.id.order_detail_total_price, "field 'totalPriceText'");
    view = finder.findRequiredView(source, R.id.order_detail_payway, "field 'payWayText'");
    target.payWayText = finder.castView(view, R.id.order_detail_payway, "field 'payWayText'");
    view = finder.findRequiredView(source, R.id.order_detail_paystatus, "field 'payStatusText'");
    target.payStatusText = finder.castView(view, R.id.order_detail_paystatus, "field 'payStatusText'");
    view = finder.findRequiredView(source, R.id.order_detail_possibleDiscount, "field 'possibleDiscountText'");
    target.possibleDiscountText = finder.castView(view, R.id.order_detail_possibleDiscount, "field 'possibleDiscountText'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_price, "field 'payPriceText'");
    target.payPriceText = finder.castView(view, R.id.order_detail_pay_price, "field 'payPriceText'");
    // The description names both the field and 'onClick' because this one view is stored and also
    // given a click listener. The other three listener views follow the same pattern.
    view = finder.findRequiredView(source, R.id.order_confirm_rl_oneitem, "field 'oneItemLayout' and method 'onClick'");
    target.oneItemLayout = finder.castView(view, R.id.order_confirm_rl_oneitem, "field 'oneItemLayout'");
    // DebouncingOnClickListener drops further clicks until the main thread runs its re-enable
    // post. A fast double tap on this layout therefore opens the commodity list once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.order_confirm_rl_twoitem, "field 'twoItemLayout' and method 'onClick'");
    target.twoItemLayout = finder.castView(view, R.id.order_confirm_rl_twoitem, "field 'twoItemLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.order_confirm_img_itemicon, "field 'oneItemImg'");
    target.oneItemImg = finder.castView(view, R.id.order_confirm_img_itemicon, "field 'oneItemImg'");
    // The field name oneItenNameText is used exactly as the activity declares it. Both sides must
    // change together or this assignment stops compiling.
    view = finder.findRequiredView(source, R.id.order_confirm_txt_name, "field 'oneItenNameText'");
    target.oneItenNameText = finder.castView(view, R.id.order_confirm_txt_name, "field 'oneItenNameText'");
    view = finder.findRequiredView(source, R.id.order_confirm_txt_spec, "field 'oneItemSpecText'");
    target.oneItemSpecText = finder.castView(view, R.id.order_confirm_txt_spec, "field 'oneItemSpecText'");
    view = finder.findRequiredView(source, R.id.order_confirm_txt_count, "field 'oneItemNumberText'");
    target.oneItemNumberText = finder.castView(view, R.id.order_confirm_txt_count, "field 'oneItemNumberText'");
    view = finder.findRequiredView(source, R.id.order_confirm_txt_price, "field 'oneItemPriceText'");
    target.oneItemPriceText = finder.castView(view, R.id.order_confirm_txt_price, "field 'oneItemPriceText'");
    view = finder.findRequiredView(source, R.id.order_confirm_img1, "field 'twoItemImg1'");
    target.twoItemImg1 = finder.castView(view, R.id.order_confirm_img1, "field 'twoItemImg1'");
    view = finder.findRequiredView(source, R.id.order_confirm_img2, "field 'twoItemImg2'");
    target.twoItemImg2 = finder.castView(view, R.id.order_confirm_img2, "field 'twoItemImg2'");
    view = finder.findRequiredView(source, R.id.order_confirm_txt_count_two, "field 'twoItemNumberText'");
    target.twoItemNumberText = finder.castView(view, R.id.order_confirm_txt_count_two, "field 'twoItemNumberText'");
    view = finder.findRequiredView(source, R.id.tv_discount_msg, "field 'tv_discount_msg'");
    target.tv_discount_msg = finder.castView(view, R.id.tv_discount_msg, "field 'tv_discount_msg'");
    // tv_scan_y is both displayed and clickable. Its click makes the activity post the scan
    // payment request, so the debouncing also keeps a double tap from sending two payment
    // requests.
    view = finder.findRequiredView(source, R.id.tv_scan_y, "field 'tv_scan_y' and method 'onClick'");
    target.tv_scan_y = finder.castView(view, R.id.tv_scan_y, "field 'tv_scan_y'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    // order_detail_call gets only a listener and no field, which is why it has no matching line in
    // unbind.
    view = finder.findRequiredView(source, R.id.order_detail_call, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Sets each field assigned in bind back to null. The click listeners attached in bind stay on
   * the views, so only the field references are released.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.nameText = null;
    target.phoneText = null;
    target.addressText = null;
    target.sendPersonNameText = null;
    target.codeText = null;
    target.timeText = null;
    target.orderStatusText = null;
    target.remarkText = null;
    target.totalPriceText = null;
    target.payWayText = null;
    target.payStatusText = null;
    target.possibleDiscountText = null;
    target.payPriceText = null;
    target.oneItemLayout = null;
    target.twoItemLayout = null;
    target.oneItemImg = null;
    target.oneItenNameText = null;
    target.oneItemSpecText = null;
    target.oneItemNumberText = null;
    target.oneItemPriceText = null;
    target.twoItemImg1 = null;
    target.twoItemImg2 = null;
    target.twoItemNumberText = null;
    target.tv_discount_msg = null;
    target.tv_scan_y = null;
  }
}
