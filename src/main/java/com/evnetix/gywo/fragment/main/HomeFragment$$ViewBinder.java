/*
 * Binds the five views HomeFragment needs to its fields, and clears them again. bind looks up each
 * view by its resource id in source, using the field's description if a required view is absent,
 * and casts it to the field's type.
 */
package com.evnetix.gywo.fragment.main;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.headView = finder.castView(finder.findRequiredView(source, R.id.home_head, "field 'headView'"), R.id.home_head, "field 'headView'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.home_list, "field 'mRecyclerView'"), R.id.home_list, "field 'mRecyclerView'");
    target.errLayout = finder.castView(finder.findRequiredView(source, R.id.error_network_layout, "field 'errLayout'"), R.id.error_network_layout, "field 'errLayout'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
    target.loadingImg = finder.castView(finder.findRequiredView(source, R.id.loading_img, "field 'loadingImg'"), R.id.loading_img, "field 'loadingImg'");
  }

  /**
   * Sets all five bound fields back to null so the fragment keeps no references to views that are
   * no longer in use.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.mRecyclerView = null;
    target.errLayout = null;
    target.loadingLayout = null;
    target.loadingImg = null;
  }
}
