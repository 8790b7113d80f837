/*
 * Wires StairHolder's name and line fields to views found by id in the inflated row, and clears
 * them again on unbind. Each lookup is required, so a layout missing category_item_txt or
 * category_item_line fails at bind time instead of leaving a null field.
 */
package com.evnetix.gywo.adapter.category;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class StairCategoryAdapter$StairHolder$$ViewBinder<T extends StairCategoryAdapter.StairHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_item_txt, "field 'name'");
    target.name = finder.castView(view, R.id.category_item_txt, "field 'name'");
    view = finder.findRequiredView(source, R.id.category_item_line, "field 'line'");
    target.line = finder.castView(view, R.id.category_item_line, "field 'line'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.line = null;
  }
}
