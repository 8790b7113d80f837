/*
 * Binds the fragment's xRecyclerView field to the view with id fragment_coupon_recyclerview inside
 * source, and clears the field again on unbind.
 */
package com.evnetix.gywo.fragment.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.nortalin.sdk.recycler.XRecyclerView;

public class CouponUnuseFragment$$ViewBinder<T extends CouponUnuseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, so a successful bind never leaves
    // the field null.
    view = finder.findRequiredView(source, R.id.fragment_coupon_recyclerview, "field 'xRecyclerView'");
    target.xRecyclerView = (XRecyclerView) finder.castView(view, R.id.fragment_coupon_recyclerview, "field 'xRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the view hierarchy be released once the fragment's view is gone.
    target.xRecyclerView = null;
  }
}
