/*
 * ButterKnife binder for AddAddressActivity. bind finds six required views in source and casts
 * each one into the matching target field. The province view also gets a click listener that
 * forwards to target.onClick. unbind nulls the same six fields.
 */
package com.evnetix.gywo.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;
import com.nortalin.sdk.view.SwitchButton;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.headView = (HeadView) finder.castView((View) finder.findRequiredView(source, R.id.address_add_headview, "field 'headView'"), R.id.address_add_headview, "field 'headView'");
        target.nameEdt = (EditText)finder.castView((View) finder.findRequiredView(source, R.id.address_add_name, "field 'nameEdt'"), R.id.address_add_name, "field 'nameEdt'");
        target.phoneEdt = (EditText)finder.castView((View) finder.findRequiredView(source, R.id.address_add_phone, "field 'phoneEdt'"), R.id.address_add_phone, "field 'phoneEdt'");
        target.detailEdt = (EditText)finder.castView((View) finder.findRequiredView(source, R.id.address_add_detail, "field 'detailEdt'"), R.id.address_add_detail, "field 'detailEdt'");
        // The lookup is done once and kept in a local, because the same view is both cast into
        // addressText and given the click listener.
        View view = finder.findRequiredView(source, R.id.address_add_province, "field 'addressText' and method 'onClick'");
        target.addressText = (TextView)finder.castView(view, R.id.address_add_province, "field 'addressText'");
        // ButterKnife's debouncing listener ignores a repeat click until the previous one has been
        // handled, then calls the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.switchButton = (SwitchButton)finder.castView((View) finder.findRequiredView(source, R.id.address_add_togglebutton, "field 'switchButton'"), R.id.address_add_togglebutton, "field 'switchButton'");
    }

    /**
     * Only the fields are cleared. The listener set on the province view in bind stays attached.
     */
    @Override
    public void unbind(T target) {
        target.headView = null;
        target.nameEdt = null;
        target.phoneEdt = null;
        target.detailEdt = null;
        target.addressText = null;
        target.switchButton = null;
    }
}
