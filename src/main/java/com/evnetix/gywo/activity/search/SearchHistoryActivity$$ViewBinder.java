/*
 * Looks up seven views by resource ID in the given source and stores each, cast to its field's
 * type, in the matching field of the target activity; unbind clears the same seven fields. bind
 * must run before the activity touches any of these fields, because they are only assigned here.
 */
package com.evnetix.gywo.activity.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.LinearLineWrapLayout;

public class SearchHistoryActivity$$ViewBinder<T extends com.evnetix.gywo.activity.search.SearchHistoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the quoted field when the layout lacks
   * that ID. Each castView then converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_history_clean, "field 'cleanBtn'");
    target.cleanBtn = finder.castView(view, R.id.search_history_clean, "field 'cleanBtn'");
    view = finder.findRequiredView(source, R.id.et_msg, "field 'et_msg'");
    target.et_msg = finder.castView(view, R.id.et_msg, "field 'et_msg'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tv_close'");
    target.tv_close = finder.castView(view, R.id.tv_close, "field 'tv_close'");
    view = finder.findRequiredView(source, R.id.llwl, "field 'llwl'");
    target.llwl = finder.castView(view, R.id.llwl, "field 'llwl'");
    view = finder.findRequiredView(source, R.id.llwl_hot, "field 'llwl_hot'");
    target.llwl_hot = finder.castView(view, R.id.llwl_hot, "field 'llwl_hot'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rl_head'");
    target.rl_head = finder.castView(view, R.id.rl_head, "field 'rl_head'");
    view = finder.findRequiredView(source, R.id.ll_hot, "field 'll_hot'");
    target.ll_hot = finder.castView(view, R.id.ll_hot, "field 'll_hot'");
  }

  /**
   * Nulling every bound field drops the activity's references to its views once binding ends.
   */
  @Override public void unbind(T target) {
    target.cleanBtn = null;
    target.et_msg = null;
    target.tv_close = null;
    target.llwl = null;
    target.llwl_hot = null;
    target.rl_head = null;
    target.ll_hot = null;
  }
}
