/*
 * Binds the views of one order-list row to the fields of an OldOrderListAdapter.holder.
 * ButterKnife finds this class from the holder's class name when the holder calls
 * ButterKnife.bind. bind looks up each of the 16 view ids in the source view through the finder
 * and assigns the cast result to the matching field. unbind sets the same 16 fields back to null.
 * Every lookup is required, so the row layout must contain all of these ids.
 */
package com.evnetix.gywo.a_new.activity.order.old.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

/**
 * The type bound is the holder class, so the holder's fields must stay visible from this package
 * for the assignments to compile.
 */
public class OldOrderListAdapter$holder$$ViewBinder<T extends OldOrderListAdapter.holder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the target field; ButterKnife puts it in the error it raises
   * when an id is missing or its view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for each lookup and holds the found view only until it is cast.
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_code, "field 'oederCodeText'");
    target.oederCodeText = finder.castView(view, R.id.tv_order_code, "field 'oederCodeText'");
    view = finder.findRequiredView(source, R.id.tv_order_state, "field 'stateText'");
    target.stateText = finder.castView(view, R.id.tv_order_state, "field 'stateText'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.tv_time, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.tv_total_count, "field 'totalText'");
    target.totalText = finder.castView(view, R.id.tv_total_count, "field 'totalText'");
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'totalPriceText'");
    target.totalPriceText = finder.castView(view, R.id.tv_total_money, "field 'totalPriceText'");
    view = finder.findRequiredView(source, R.id.iv_miaosha, "field 'iv_miaosha'");
    target.iv_miaosha = finder.castView(view, R.id.iv_miaosha, "field 'iv_miaosha'");
    // Both the multi-product strip and the single-product block are required, because the adapter
    // switches between them on every bind.
    view = finder.findRequiredView(source, R.id.underway_content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.underway_content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.view_order_layout, "field 'oneItemLayout'");
    target.oneItemLayout = finder.castView(view, R.id.view_order_layout, "field 'oneItemLayout'");
    view = finder.findRequiredView(source, R.id.tv_order_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.tv_order_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.tv_order_specif, "field 'specText'");
    target.specText = finder.castView(view, R.id.tv_order_specif, "field 'specText'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'pricetText'");
    target.pricetText = finder.castView(view, R.id.tv_money, "field 'pricetText'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'numberText'");
    target.numberText = finder.castView(view, R.id.tv_order_number, "field 'numberText'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'bodyImg'");
    target.bodyImg = finder.castView(view, R.id.iv_image, "field 'bodyImg'");
    // The two action buttons and the more area below are also required, even though the adapter
    // always hides rl_more.
    view = finder.findRequiredView(source, R.id.rl_more, "field 'rl_more'");
    target.rl_more = finder.castView(view, R.id.rl_more, "field 'rl_more'");
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear'");
    target.tv_clear = finder.castView(view, R.id.tv_clear, "field 'tv_clear'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
    target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
  }

  /**
   * Clearing every field drops the holder's references to the row's views; the order of the
   * assignments does not matter.
   */
  @Override public void unbind(T target) {
    target.oederCodeText = null;
    target.stateText = null;
    target.timeText = null;
    target.totalText = null;
    target.totalPriceText = null;
    target.iv_miaosha = null;
    target.contentLayout = null;
    target.oneItemLayout = null;
    target.nameText = null;
    target.specText = null;
    target.pricetText = null;
    target.numberText = null;
    target.bodyImg = null;
    target.rl_more = null;
    target.tv_clear = null;
    target.tv_pay = null;
  }
}
