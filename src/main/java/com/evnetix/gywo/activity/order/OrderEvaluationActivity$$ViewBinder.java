/*
 * Connects the order evaluation screen's layout views to the activity's fields, then wires the
 * commit button to the activity's click handler. bind looks up each view by id in the source and
 * casts it to the field's type. The quoted strings only name the field or method in errors. unbind
 * is the reverse step and clears the fields again.
 */
package com.evnetix.gywo.activity.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.view.XRatinBar;

public class OrderEvaluationActivity$$ViewBinder<T extends OrderEvaluationActivity> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, so every id here
    // must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.evaluation_headview, "field 'headView'");
    target.headView = finder.castView(view, R.id.evaluation_headview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.evaluation_photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.evaluation_photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.evaluation_username, "field 'name'");
    target.name = finder.castView(view, R.id.evaluation_username, "field 'name'");
    view = finder.findRequiredView(source, R.id.evaluation_userphone, "field 'phone'");
    target.phone = finder.castView(view, R.id.evaluation_userphone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.evaluation_ratingbar, "field 'xRatinBar'");
    target.xRatinBar = finder.castView(view, R.id.evaluation_ratingbar, "field 'xRatinBar'");
    view = finder.findRequiredView(source, R.id.evaluation_level, "field 'level'");
    target.level = finder.castView(view, R.id.evaluation_level, "field 'level'");
    view = finder.findRequiredView(source, R.id.evaluation_edittext, "field 'editText'");
    target.editText = finder.castView(view, R.id.evaluation_edittext, "field 'editText'");
    // The commit button is looked up but stored in no field, so unbind leaves its listener in
    // place.
    view = finder.findRequiredView(source, R.id.evaluation_commit, "method 'onClick'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the click to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Nulls exactly the seven fields set in bind so the activity no longer points at the old views;
   * after this they must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.photo = null;
    target.name = null;
    target.phone = null;
    target.xRatinBar = null;
    target.level = null;
    target.editText = null;
  }
}
