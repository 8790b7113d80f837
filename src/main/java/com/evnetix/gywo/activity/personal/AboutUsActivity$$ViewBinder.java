/*
 * ButterKnife binder for AboutUsActivity. bind looks up the required about_us_headview in source
 * and stores it in headView, and unbind clears that field.
 */
package com.evnetix.gywo.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.view.HeadView;

public class AboutUsActivity$$ViewBinder<T extends  AboutUsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.headView = (HeadView)finder.castView((View) finder.findRequiredView(source, R.id.about_us_headview, "field 'headView'"), R.id.about_us_headview, "field 'headView'");
    }

    @Override
    public void unbind(T target) {
        target.headView = null;
    }
}
