/*
 * Binds the category screen's header, horizontal first-level list, commodity list and two error
 * layouts to the fragment's fields by id, and nulls all five on unbind. Here source is the view
 * inflated in onCreateView, so lookups search that view tree.
 */
package com.evnetix.gywo.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.recycler.XRecyclerView;

public class CategoryFragment$$ViewBinder<T extends CategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.category_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.category_stair, "field 'stairRecyclerView'");
    target.stairRecyclerView = finder.castView(view, R.id.category_stair, "field 'stairRecyclerView'");
    view = finder.findRequiredView(source, R.id.category_list, "field 'mRecyclerView'");
    // The view is cast to the field's declared XRecyclerView type; a view of another type fails
    // this cast.
    target.mRecyclerView = finder.castView(view, R.id.category_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.error_category_layout, "field 'notDataLayout'");
    target.notDataLayout = finder.castView(view, R.id.error_category_layout, "field 'notDataLayout'");
    view = finder.findRequiredView(source, R.id.error_network_layout, "field 'errLayout'");
    target.errLayout = finder.castView(view, R.id.error_network_layout, "field 'errLayout'");
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.stairRecyclerView = null;
    target.mRecyclerView = null;
    target.notDataLayout = null;
    target.errLayout = null;
  }
}
