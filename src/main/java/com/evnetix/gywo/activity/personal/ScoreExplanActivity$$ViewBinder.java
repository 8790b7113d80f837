/*
 * ButterKnife binder for ScoreExplanActivity. bind looks up the header and web view by id in the
 * given source and casts them into the activity's fields. unbind clears both fields again.
 */
package com.evnetix.gywo.activity.personal;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;

public class ScoreExplanActivity$$ViewBinder<T extends ScoreExplanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain both views.
    view = finder.findRequiredView(source, R.id.score_explan_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.score_explan_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.score_explan_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.score_explan_webview, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.headView = null;
    target.webView = null;
  }
}
