/*
 * Attaches a BackHeadView to the views of its inflated header layout. bind looks up each id in the
 * source and casts it into the matching field of the target. The back button, right image and
 * right text also get a click listener that forwards to the target's onHeadClick. unbind nulls the
 * same six fields, so the target must not use them after it runs.
 */
package com.evnetix.gywo.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class BackHeadView$$ViewBinder<T extends BackHeadView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the header layout must contain every id
    // bound here; the quoted string only labels that failure.
    view = finder.findRequiredView(source, R.id.head_back, "field 'back' and method 'onHeadClick'");
    target.back = finder.castView(view, R.id.head_back, "field 'back'");
    // DebouncingOnClickListener filters out rapid repeat taps, so a quick double tap reaches
    // onHeadClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHeadClick(clicked);
      }
    });
    // rl_bg, headTitle and rLayout are bound without a listener, so taps on them never reach
    // onHeadClick.
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rl_bg'");
    target.rl_bg = finder.castView(view, R.id.rl_bg, "field 'rl_bg'");
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.head_title, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.head_right_layout, "field 'rLayout'");
    target.rLayout = finder.castView(view, R.id.head_right_layout, "field 'rLayout'");
    view = finder.findRequiredView(source, R.id.head_right_img, "field 'rightImg' and method 'onHeadClick'");
    target.rightImg = finder.castView(view, R.id.head_right_img, "field 'rightImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHeadClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.head_right_txt, "field 'rightTxt' and method 'onHeadClick'");
    target.rightTxt = finder.castView(view, R.id.head_right_txt, "field 'rightTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHeadClick(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.rl_bg = null;
    target.headTitle = null;
    target.rLayout = null;
    target.rightImg = null;
    target.rightTxt = null;
  }
}
