/*
 * Fills and clears the score, description and time TextViews of ScoreAdapter.HolderView.
 * HolderView's constructor calls ButterKnife.bind, which reaches bind, and each view is found by
 * id and cast, failing with the quoted field name if it is missing or of the wrong type.
 */
package com.evnetix.gywo.adapter.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class ScoreAdapter$HolderView$$ViewBinder<T extends ScoreAdapter.HolderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_score_number, "field 'scoreText'");
    target.scoreText = finder.castView(view, R.id.adapter_score_number, "field 'scoreText'");
    view = finder.findRequiredView(source, R.id.adapter_score_type, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.adapter_score_type, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.adapter_score_time, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.adapter_score_time, "field 'timeText'");
  }

  /**
   * Drops the view references.
   */
  @Override public void unbind(T target) {
    target.scoreText = null;
    target.nameText = null;
    target.timeText = null;
  }
}
