/*
 * Binds ten child views of the layout that ScreenView inflates into ScreenView's package-private
 * fields, matching each field to a resource id, and clears them again on unbind. bind looks up
 * each id as a required view and casts it to the field's declared type. unbind nulls the same ten
 * fields. ScreenView.init reaches this class through ButterKnife.bind(this, view), and it must
 * have filled the fields before init reads them.
 */
package com.evnetix.gywo.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class ScreenView$$ViewBinder<T extends ScreenView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of steps finds a view by id and then casts it to the field's type. findRequiredView
   * fails with the quoted field description if the id is missing from the inflated layout, so a
   * renamed or removed id breaks binding at construction time rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.screen_synthesize_layout, "field 'synthesizeLayout'");
    target.synthesizeLayout = finder.castView(view, R.id.screen_synthesize_layout, "field 'synthesizeLayout'");
    view = finder.findRequiredView(source, R.id.screen_synthesize_txt, "field 'synthesizeTxt'");
    target.synthesizeTxt = finder.castView(view, R.id.screen_synthesize_txt, "field 'synthesizeTxt'");
    view = finder.findRequiredView(source, R.id.screen_sales_layout, "field 'salesLayout'");
    target.salesLayout = finder.castView(view, R.id.screen_sales_layout, "field 'salesLayout'");
    view = finder.findRequiredView(source, R.id.screen_sales_txt, "field 'salesTxt'");
    target.salesTxt = finder.castView(view, R.id.screen_sales_txt, "field 'salesTxt'");
    view = finder.findRequiredView(source, R.id.screen_sales_img_top, "field 'salesImgTop'");
    target.salesImgTop = finder.castView(view, R.id.screen_sales_img_top, "field 'salesImgTop'");
    view = finder.findRequiredView(source, R.id.screen_sales_img_down, "field 'salesImgDown'");
    target.salesImgDown = finder.castView(view, R.id.screen_sales_img_down, "field 'salesImgDown'");
    // The price layout id fills priceLayout. ScreenView.onClick matches this same id for tab
    // 2.
    view = finder.findRequiredView(source, R.id.screen_price_layout, "field 'priceLayout'");
    target.priceLayout = finder.castView(view, R.id.screen_price_layout, "field 'priceLayout'");
    view = finder.findRequiredView(source, R.id.screen_price_txt, "field 'priceTxt'");
    target.priceTxt = finder.castView(view, R.id.screen_price_txt, "field 'priceTxt'");
    view = finder.findRequiredView(source, R.id.screen_price_img_top, "field 'priceImgTop'");
    target.priceImgTop = finder.castView(view, R.id.screen_price_img_top, "field 'priceImgTop'");
    view = finder.findRequiredView(source, R.id.screen_price_img_down, "field 'priceImgDown'");
    target.priceImgDown = finder.castView(view, R.id.screen_price_img_down, "field 'priceImgDown'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the target stops holding references to the
   * inflated views. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.synthesizeLayout = null;
    target.synthesizeTxt = null;
    target.salesLayout = null;
    target.salesTxt = null;
    target.salesImgTop = null;
    target.salesImgDown = null;
    target.priceLayout = null;
    target.priceTxt = null;
    target.priceImgTop = null;
    target.priceImgDown = null;
  }
}
