/*
 * Binds the views of a FavorableActivity to its fields and click handlers, and clears those fields
 * again. bind finds each view by id in the source through the Finder, casts it to the field's type
 * and assigns it. The three clickable layouts also get listeners that forward to the activity's
 * onClickMethod or onClick. unbind sets the same eight fields back to null, so the fields are only
 * usable between bind and unbind.
 */
package com.evnetix.gywo.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.CarTotal;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.recycler.XRecyclerView;

public class FavorableActivity$$ViewBinder<T extends com.evnetix.gywo.activity.home.FavorableActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description instead of returning null when the id is
    // absent, so a layout lacking any of these ids stops binding there.
    view = finder.findRequiredView(source, R.id.favorable_head, "field 'headView'");
    target.headView = finder.castView(view, R.id.favorable_head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.favorable_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.favorable_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.favorable_cart, "field 'carTotal'");
    target.carTotal = finder.castView(view, R.id.favorable_cart, "field 'carTotal'");
    view = finder.findRequiredView(source, R.id.error_favorable_layout, "field 'notDataLayout' and method 'onClickMethod'");
    target.notDataLayout = finder.castView(view, R.id.error_favorable_layout, "field 'notDataLayout'");
    // DebouncingOnClickListener filters repeated clicks before forwarding, so quick double taps on
    // the retry layout reach onClickMethod once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClickMethod(v);
      }
    });
    view = finder.findRequiredView(source, R.id.favorable_self_layout, "field 'selfLayout' and method 'onClick'");
    target.selfLayout = finder.castView(view, R.id.favorable_self_layout, "field 'selfLayout'");
    // selfLayout and favorableLayout both forward to the same onClick, which tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.favorable_layout, "field 'favorableLayout' and method 'onClick'");
    target.favorableLayout = finder.castView(view, R.id.favorable_layout, "field 'favorableLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.favorable_text, "field 'favorableText'");
    target.favorableText = finder.castView(view, R.id.favorable_text, "field 'favorableText'");
    view = finder.findRequiredView(source, R.id.favorable_line, "field 'favorableLine'");
    target.favorableLine = finder.castView(view, R.id.favorable_line, "field 'favorableLine'");
  }

  @Override
  public void unbind(T target) {
    // Dropping every bound reference means the activity holds none of its views after unbind.
    target.headView = null;
    target.mRecyclerView = null;
    target.carTotal = null;
    target.notDataLayout = null;
    target.selfLayout = null;
    target.favorableLayout = null;
    target.favorableText = null;
    target.favorableLine = null;
  }
}
