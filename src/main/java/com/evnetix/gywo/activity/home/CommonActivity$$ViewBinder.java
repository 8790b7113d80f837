/*
 * Finds the four required views of a CommonActivity by resource id and casts them into its fields.
 * It also sends clicks on the empty-state layout to onClickMethod through a debouncing listener.
 * unbind clears the same fields, so bind and unbind must always name the same four views.
 */
package com.evnetix.gywo.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class CommonActivity$$ViewBinder<T extends CommonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.common_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.common_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.common_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.common_cart, "field 'carTotal'");
    target.carTotal = finder.castView(view, R.id.common_cart, "field 'carTotal'");
    // One view serves both as the notDataLayout field and as the click source, so tapping the
    // empty-state panel reloads the first page.
    view = finder.findRequiredView(source, R.id.error_common_layout, "field 'notDataLayout' and method 'onClickMethod'");
    target.notDataLayout = finder.castView(view, R.id.error_common_layout, "field 'notDataLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
  }

  /**
   * Nulls every field set in bind so the activity stops holding the views after it is torn down.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.mRecyclerView = null;
    target.carTotal = null;
    target.notDataLayout = null;
  }
}
