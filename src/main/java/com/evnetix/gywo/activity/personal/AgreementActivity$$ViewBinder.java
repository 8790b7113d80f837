/*
 * Connects AgreementActivity to its layout: bind looks up the title bar and web view by id, casts
 * each to its field's type and stores it on the target, and unbind clears both fields so the
 * activity stops holding those views.
 */
package com.evnetix.gywo.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class AgreementActivity$$ViewBinder<T extends AgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_setagreement_titlebar, "field 'headView'");
    target.headView = finder.castView(view, R.id.activity_setagreement_titlebar, "field 'headView'");
    view = finder.findRequiredView(source, R.id.activity_setagreement_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.activity_setagreement_webview, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.webView = null;
  }
}
