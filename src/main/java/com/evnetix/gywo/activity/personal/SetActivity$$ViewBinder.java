/*
 * ButterKnife binder for SetActivity. bind finds each required view by id and stores seven view
 * fields. It attaches a debouncing click listener to six of the views, and every listener forwards
 * to target.onClickMethod, which tells them apart by view id. unbind nulls only the seven fields.
 */
package com.evnetix.gywo.activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_user_set_titlebar, "field 'headView'");
    target.headView = finder.castView(view, R.id.activity_user_set_titlebar, "field 'headView'");
    // The description names both the field and the method, so a failed lookup reports every
    // binding that depends on this id.
    view = finder.findRequiredView(source, R.id.activity_user_set_cachelay, "field 'clearchach' and method 'onClickMethod'");
    target.clearchach = finder.castView(view, R.id.activity_user_set_cachelay, "field 'clearchach'");
    // DebouncingOnClickListener drops rapid repeat taps before doClick runs, and onClickMethod
    // adds its own fast-click check on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_set_aboutmelay, "field 'about' and method 'onClickMethod'");
    target.about = finder.castView(view, R.id.activity_user_set_aboutmelay, "field 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_set_feedbacklay, "field 'feedback' and method 'onClickMethod'");
    target.feedback = finder.castView(view, R.id.activity_user_set_feedbacklay, "field 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_set_agreementlay, "field 'agremment' and method 'onClickMethod'");
    target.agremment = finder.castView(view, R.id.activity_user_set_agreementlay, "field 'agremment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    // The version and cache text views are display-only, so they get a field but no listener.
    view = finder.findRequiredView(source, R.id.activity_user_set_version, "field 'version'");
    target.version = finder.castView(view, R.id.activity_user_set_version, "field 'version'");
    view = finder.findRequiredView(source, R.id.activity_user_set_cache, "field 'cache'");
    target.cache = finder.castView(view, R.id.activity_user_set_cache, "field 'cache'");
    // The update and exit rows are looked up only to attach listeners. Their description therefore
    // mentions just the method, and unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.activity_user_set_update, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_set_exite, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMethod(p0);
      }
    });
  }

  /**
   * Only the field references are released here; the listeners set in bind stay attached to the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.headView = null;
    target.clearchach = null;
    target.about = null;
    target.feedback = null;
    target.agremment = null;
    target.version = null;
    target.cache = null;
  }
}
