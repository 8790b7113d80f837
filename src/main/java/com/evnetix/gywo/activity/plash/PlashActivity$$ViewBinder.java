/*
 * Connects PlashActivity to its layout for ButterKnife: bind looks up the required
 * R.id.splash_image view in source and casts it into plashImg, and unbind sets that field back to
 * null.
 */
package com.evnetix.gywo.activity.plash;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class PlashActivity$$ViewBinder<T extends com.evnetix.gywo.activity.plash.PlashActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = (View) finder.findRequiredView(source, R.id.splash_image, "field 'plashImg'");
		target.plashImg = finder.castView(view, R.id.splash_image, "field 'plashImg'");


	}

	@Override
	public void unbind(T target) {

		target.plashImg = null;


	}
}
