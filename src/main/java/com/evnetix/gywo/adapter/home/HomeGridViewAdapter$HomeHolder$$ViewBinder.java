/*
 * Binds each view field of HomeGridViewAdapter.HomeHolder to the view with the matching id in the
 * grid item layout, and later clears them. bind goes through fifteen id/field pairs in order. It
 * finds each required view in source and casts it to the field's type. unbind nulls the same
 * fifteen fields.
 */
package com.evnetix.gywo.adapter.home;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

/**
 * The bound on T gives access to HomeHolder's package-private fields, which ties this class to
 * HomeGridViewAdapter's package.
 */
public class HomeGridViewAdapter$HomeHolder$$ViewBinder<T extends HomeGridViewAdapter.HomeHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Any required id that cannot be found stops binding at that pair. The quoted field text only
     * describes the failure.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_item_img, "field 'image'");
        target.image = finder.castView(view, R.id.home_item_img, "field 'image'");
        view = finder.findRequiredView(source, R.id.home_item_full, "field 'fullImg'");
        target.fullImg = finder.castView(view, R.id.home_item_full, "field 'fullImg'");
        view = finder.findRequiredView(source, R.id.home_item_not_num, "field 'notNumImg'");
        target.notNumImg = finder.castView(view, R.id.home_item_not_num, "field 'notNumImg'");
        view = finder.findRequiredView(source, R.id.home_item_collect, "field 'collectImg'");
        target.collectImg = finder.castView(view, R.id.home_item_collect, "field 'collectImg'");
        view = finder.findRequiredView(source, R.id.home_item_name, "field 'name'");
        target.name = finder.castView(view, R.id.home_item_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.home_item_label, "field 'label'");
        target.label = finder.castView(view, R.id.home_item_label, "field 'label'");
        view = finder.findRequiredView(source, R.id.home_item_standard, "field 'standard'");
        target.standard = finder.castView(view, R.id.home_item_standard, "field 'standard'");
        // castView yields the type that HomeHolder declares for selfImg, which is TextView, so
        // adapter_ziying_img must be a TextView or a subclass of it.
        view = finder.findRequiredView(source, R.id.adapter_ziying_img, "field 'selfImg'");
        target.selfImg = finder.castView(view, R.id.adapter_ziying_img, "field 'selfImg'");
        view = finder.findRequiredView(source, R.id.home_item_sold, "field 'sold'");
        target.sold = finder.castView(view, R.id.home_item_sold, "field 'sold'");
        view = finder.findRequiredView(source, R.id.home_item_price, "field 'price'");
        target.price = finder.castView(view, R.id.home_item_price, "field 'price'");
        view = finder.findRequiredView(source, R.id.iv_cart, "field 'iv_cart'");
        target.iv_cart = finder.castView(view, R.id.iv_cart, "field 'iv_cart'");
        view = finder.findRequiredView(source, R.id.home_item_shield, "field 'shield'");
        target.shield = finder.castView(view, R.id.home_item_shield, "field 'shield'");
        // The container and its price text are bound separately so the adapter can hide the whole
        // block and still set the text inside it.
        view = finder.findRequiredView(source, R.id.rl_activity_price, "field 'rl_activity_price'");
        target.rl_activity_price = finder.castView(view, R.id.rl_activity_price, "field 'rl_activity_price'");
        view = finder.findRequiredView(source, R.id.home_item_activity_price, "field 'home_item_activity_price'");
        target.home_item_activity_price = finder.castView(view, R.id.home_item_activity_price, "field 'home_item_activity_price'");
        view = finder.findRequiredView(source, R.id.tv_xiangou_number, "field 'tv_xiangou_number'");
        target.tv_xiangou_number = finder.castView(view, R.id.tv_xiangou_number, "field 'tv_xiangou_number'");
    }

    /**
     * Each field nulled here matches one assignment in bind. Keep both lists in step when the
     * holder changes.
     */
    @Override public void unbind(T target) {
        target.image = null;
        target.fullImg = null;
        target.notNumImg = null;
        target.collectImg = null;
        target.name = null;
        target.label = null;
        target.standard = null;
        target.selfImg = null;
        target.sold = null;
        target.price = null;
        target.iv_cart = null;
        target.shield = null;
        target.rl_activity_price = null;
        target.home_item_activity_price = null;
        target.tv_xiangou_number = null;
    }
}
