/*
 * Binds the views of one order-list row to the fields of OrderListAdapter's holder, and clears
 * them again. bind runs through ButterKnife.bind from the holder's constructor. Each field is
 * looked up by id in the row view and cast to the field's declared type. unbind sets each field
 * bound here back to null, so both methods must list the same sixteen fields.
 */
package com.evnetix.gywo.adapter.order;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class OrderListAdapter$holder$$ViewBinder<T extends OrderListAdapter.holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is missing from the row view, and the quoted string
    // names the field in that error. Every field here is required, so the inflated
    // adapter_order_list layout must contain all of these ids.
    target.oederCodeText = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_code, "field 'oederCodeText'"), R.id.tv_order_code, "field 'oederCodeText'");
    target.stateText = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_state, "field 'stateText'"), R.id.tv_order_state, "field 'stateText'");
    target.timeText = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'timeText'"), R.id.tv_time, "field 'timeText'");
    target.totalText = finder.castView((View) finder.findRequiredView(source, R.id.tv_total_count, "field 'totalText'"), R.id.tv_total_count, "field 'totalText'");
    target.totalPriceText = finder.castView((View) finder.findRequiredView(source, R.id.tv_total_money, "field 'totalPriceText'"), R.id.tv_total_money, "field 'totalPriceText'");
    // The seckill badge image is bound like the text views; the adapter only toggles its
    // visibility.
    target.iv_miaosha = finder.castView((View) finder.findRequiredView(source, R.id.iv_miaosha, "field 'iv_miaosha'"), R.id.iv_miaosha, "field 'iv_miaosha'");
    // contentLayout and oneItemLayout are the two alternative blocks the adapter switches between.
    target.contentLayout = finder.castView((View) finder.findRequiredView(source, R.id.underway_content_layout, "field 'contentLayout'"), R.id.underway_content_layout, "field 'contentLayout'");
    target.oneItemLayout = finder.castView((View) finder.findRequiredView(source, R.id.view_order_layout, "field 'oneItemLayout'"), R.id.view_order_layout, "field 'oneItemLayout'");
    target.nameText = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_name, "field 'nameText'"), R.id.tv_order_name, "field 'nameText'");
    target.specText = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_specif, "field 'specText'"), R.id.tv_order_specif, "field 'specText'");
    target.pricetText = finder.castView((View) finder.findRequiredView(source, R.id.tv_money, "field 'pricetText'"), R.id.tv_money, "field 'pricetText'");
    // In this row the quantity text is tv_order_number, while tv_order_code holds oederCodeText.
    target.numberText = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_number, "field 'numberText'"), R.id.tv_order_number, "field 'numberText'");
    target.bodyImg = finder.castView((View) finder.findRequiredView(source, R.id.iv_image, "field 'bodyImg'"), R.id.iv_image, "field 'bodyImg'");
    // rl_more wraps the two action buttons bound next, tv_clear and tv_pay.
    target.rl_more = finder.castView((View) finder.findRequiredView(source, R.id.rl_more, "field 'rl_more'"), R.id.rl_more, "field 'rl_more'");
    target.tv_clear = finder.castView((View) finder.findRequiredView(source, R.id.tv_clear, "field 'tv_clear'"), R.id.tv_clear, "field 'tv_clear'");
    target.tv_pay = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'"), R.id.tv_pay, "field 'tv_pay'");
  }

  @Override
  public void unbind(T target) {
    // Clearing drops the holder's references to the row's views.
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
