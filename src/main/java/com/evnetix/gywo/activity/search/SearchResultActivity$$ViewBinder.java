/*
 * Binds the search result screen's views to the activity's fields by layout id and routes clicks
 * on the empty-result layout to the activity's onClickMethod. ButterKnife calls bind when the
 * activity binds itself and unbind to release the views; findRequiredView fails at bind time if an
 * id is missing from the layout.
 */
package com.evnetix.gywo.activity.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.search_result_screen, "field 'screenView'");
    target.screenView = finder.castView(view, R.id.search_result_screen, "field 'screenView'");
    view = finder.findRequiredView(source, R.id.search_result_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.search_result_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_result_cart, "field 'carTotal'");
    target.carTotal = finder.castView(view, R.id.search_result_cart, "field 'carTotal'");
    // The same view is both stored in a field and given a click listener, so this one lookup
    // serves both bindings.
    view = finder.findRequiredView(source, R.id.error_search_layout, "field 'notDataLayout' and method 'onClickMethod'");
    target.notDataLayout = finder.castView(view, R.id.error_search_layout, "field 'notDataLayout'");
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickMethod(view);
      }
    });
  }

  /**
   * Clearing every bound field stops the activity from keeping references to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.head = null;
    target.screenView = null;
    target.mRecyclerView = null;
    target.carTotal = null;
    target.notDataLayout = null;
  }
}
