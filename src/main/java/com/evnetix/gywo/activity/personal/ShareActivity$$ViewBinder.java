/*
 * Looks up the three views of ShareActivity by id, stores them in its fields, and sends clicks on
 * the error layout to its onClick method; unbind clears the same three fields.
 */
package com.evnetix.gywo.activity.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class ShareActivity$$ViewBinder<T extends com.evnetix.gywo.activity.personal.ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the source, so
    // every id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.share_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.share_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.share_img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.share_img, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.error_network_layout, "field 'noDataLayout' and method 'onClick'");
    target.noDataLayout = finder.castView(view, R.id.error_network_layout, "field 'noDataLayout'");
    // Clicks go through DebouncingOnClickListener, which drops a click that arrives too soon after
    // the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.imageView = null;
    target.noDataLayout = null;
  }
}
