/*
 * Fills HeadView's package-private view fields from its inflated layout and sends taps on the back
 * icon, right icon and right text to onHeadClick; unbind clears the fields. The left text and
 * count badge are not bound here, so HeadView looks them up with findViewById.
 */
package com.evnetix.gywo.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class HeadView$$ViewBinder<T extends HeadView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_back, "field 'back' and method 'onHeadClick'");
    target.back = finder.castView(view, R.id.head_back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHeadClick(clickedView);
      }
    });
    // rl_bg, the title and rLayout get fields only; this binder does not forward taps on them.
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'");
    target.rl_bg = finder.castView(view, R.id.rl_bg, "field 'rl_bg'");
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.head_title, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.head_right_layout, "field 'rLayout'");
    target.rLayout = finder.castView(view, R.id.head_right_layout, "field 'rLayout'");
    // Both right-side views go to the same onHeadClick, which treats either one as a right tap.
    view = finder.findRequiredView(source, R.id.head_right_img, "field 'rightImg' and method 'onHeadClick'");
    target.rightImg = finder.castView(view, R.id.head_right_img, "field 'rightImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHeadClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.head_right_txt, "field 'rightTxt' and method 'onHeadClick'");
    target.rightTxt = finder.castView(view, R.id.head_right_txt, "field 'rightTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHeadClick(clickedView);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.rl_bg = null;
    target.headTitle = null;
    target.rLayout = null;
    target.rightImg = null;
    target.rightTxt = null;
  }
}
