/*
 * Binds the score screen's header, total label, record list and empty-state layout to the
 * activity's fields by id; each lookup throws if the view is missing, naming the field. There are
 * no click bindings here, and unbind clears all four fields.
 */
package com.evnetix.gywo.activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.recycler.XRecyclerView;

public class ScoreActivity$$ViewBinder<T extends ScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.score_headview, "field 'headView'");
    target.headView = finder.<HeadView>castView(view, R.id.score_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.score_number, "field 'scoreText'");
    target.scoreText = finder.<TextView>castView(view, R.id.score_number, "field 'scoreText'");
    view = finder.findRequiredView(source, R.id.score_xrecycleview, "field 'xRecyclerView'");
    target.xRecyclerView = finder.<XRecyclerView>castView(view, R.id.score_xrecycleview, "field 'xRecyclerView'");
    view = finder.findRequiredView(source, R.id.error_score_layout, "field 'noDataLayout'");
    target.noDataLayout = finder.<LinearLayout>castView(view, R.id.error_score_layout, "field 'noDataLayout'");
  }

  /**
   * Once this runs the four fields are null, so any callback that arrives later must not touch
   * them.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.scoreText = null;
    target.xRecyclerView = null;
    target.noDataLayout = null;
  }
}
