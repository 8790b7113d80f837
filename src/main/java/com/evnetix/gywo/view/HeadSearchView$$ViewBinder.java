/*
 * Looks up the header search views inside the inflated layout, stores them in HeadSearchView's
 * package-private fields, and routes taps on the back icon, search box, clear button and
 * right-hand layout to onClickMethod. bind must run before HeadSearchView touches any of these
 * fields, and unbind nulls them afterwards.
 */
package com.evnetix.gywo.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;

public class HeadSearchView$$ViewBinder<T extends HeadSearchView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source and quotes the description string
    // in its message. A layout missing any of these ids therefore fails at bind time, not later
    // with a null field.
    view = finder.findRequiredView(source, R.id.head_search_alpha_view, "field 'relativeLayout'");
    target.relativeLayout = view;
    view = finder.findRequiredView(source, R.id.head_search_back, "field 'back' and method 'onClickMethod'");
    target.back = finder.castView(view, R.id.head_search_back, "field 'back'");
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // so quick repeated taps are not all forwarded to onClickMethod.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMethod(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.item_search_edittext, "field 'searchEdit' and method 'onClickMethod'");
    target.searchEdit = finder.castView(view, R.id.item_search_edittext, "field 'searchEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMethod(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.item_search_clean, "field 'clanBtn' and method 'onClickMethod'");
    target.clanBtn = finder.castView(view, R.id.item_search_clean, "field 'clanBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMethod(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.head_search_img_layout, "field 'rightImgLayout'");
    target.rightImgLayout = finder.castView(view, R.id.head_search_img_layout, "field 'rightImgLayout'");
    view = finder.findRequiredView(source, R.id.head_search_right_txt, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.head_search_right_txt, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.head_search_right_img, "field 'rightImg'");
    target.rightImg = finder.castView(view, R.id.head_search_right_img, "field 'rightImg'");
    view = finder.findRequiredView(source, R.id.head_search_right_num, "field 'rightNum'");
    target.rightNum = finder.castView(view, R.id.head_search_right_num, "field 'rightNum'");
    // The right layout is bound only for its click, so it has no field and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.head_search_right_layout, "method 'onClickMethod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickMethod(clickedView);
      }
    });
  }

  /**
   * Clears the view references but leaves the click listeners attached to the views.
   */
  @Override public void unbind(T target) {
    target.relativeLayout = null;
    target.back = null;
    target.searchEdit = null;
    target.clanBtn = null;
    target.rightImgLayout = null;
    target.rightText = null;
    target.rightImg = null;
    target.rightNum = null;
  }
}
