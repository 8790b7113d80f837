/*
 * Looks up the header and web view of the banner detail layout by id, casts them and stores them
 * in the activity's fields; unbind sets both fields back to null.
 */
package com.evnetix.gywo.activity.home;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;

public class BannerDetailActivity$$ViewBinder<T extends BannerDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only describes the view in the error raised when this id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.banner_detail_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.banner_detail_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.banner_detail_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.banner_detail_view, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.webView = null;
  }
}
