/*
 * Wires FeedbackActivity to its layout: bind stores the title bar and the text input, and attaches
 * a debounced click listener to the submit button that calls onClickMethod; unbind clears the two
 * fields, as the button is never kept.
 */
package com.evnetix.gywo.activity.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.feedback_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.feedback_edit, "field 'editText'");
    target.editText = finder.castView(view, R.id.feedback_edit, "field 'editText'");
    view = finder.findRequiredView(source, R.id.feedback_btn, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClickMethod(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.headView = null;
    target.editText = null;
  }
}
