/*
 * Generated ButterKnife binder that fills CityChooseDialog's three pickers and confirm view from
 * its layout, and routes clicks on the confirm and cancel views to onClickMethod.
 */
package com.evnetix.gywo.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;
import com.nortalin.sdk.ui.numberpicker.NumberPicker;

public class CityChooseDialog$$ViewBinder<T extends CityChooseDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // inflated layout, so every id here must exist there.
        target.proviceNumberPicker = finder.castView(
                (View) finder.findRequiredView(source, R.id.dialog_city_choose_provice, "field 'proviceNumberPicker'"),
                R.id.dialog_city_choose_provice, "field 'proviceNumberPicker'");
        target.cityNumberPicker = finder.castView(
                (View) finder.findRequiredView(source, R.id.dialog_city_choose_city, "field 'cityNumberPicker'"),
                R.id.dialog_city_choose_city, "field 'cityNumberPicker'");
        target.squreNumberPicker = finder.castView(
                (View) finder.findRequiredView(source, R.id.dialog_city_choose_squre, "field 'squreNumberPicker'"),
                R.id.dialog_city_choose_squre, "field 'squreNumberPicker'");
        view = finder.findRequiredView(
                source, R.id.dialog_city_choose_ensure, "field 'ensure' and method 'onClickMethod'");
        target.ensure = finder.castView(view, R.id.dialog_city_choose_ensure, "field 'ensure'");
        // DebouncingOnClickListener drops clicks that arrive right after another, so a double tap
        // on confirm reports a choice only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClickMethod(v);
            }
        });
        // The cancel view has no field, only a listener; both views share onClickMethod, which
        // tells them apart by id.
        view = finder.findRequiredView(source, R.id.dialog_city_choose_cancle, "method 'onClickMethod'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onClickMethod(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears only the four fields; click listeners stay on their views.
        target.proviceNumberPicker = null;
        target.cityNumberPicker = null;
        target.squreNumberPicker = null;
        target.ensure = null;
    }
}
