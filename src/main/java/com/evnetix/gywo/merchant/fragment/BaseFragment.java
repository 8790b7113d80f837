/*
 * Base fragment that, in onCreate, caches the hosting activity as context, a layout inflater,
 * screen size and density, the shared image loader with display options, and today's date as text
 * for subclasses. inflateView reuses one root view across view recreations by detaching it from
 * any old parent first. onSetup, onViewReady and onClick are empty hooks; this class does not call
 * onSetup or onViewReady itself.
 */
package com.evnetix.gywo.merchant.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseFragment extends Fragment implements View.OnClickListener {
	
	public Context activityContext;
	protected LayoutInflater layoutInflater;
	protected int screenWidth;
	protected int screenHeight;
	protected float screenDensity;
	protected View rootView;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions imageOptions;
	
	protected String currentDate;
	
	
	
	@SuppressLint("SimpleDateFormat")
	private void formatCurrentDate(){
		// Produces a four-digit year and two-digit month and day joined by hyphens; the device's
		// default time zone decides which day it is.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		currentDate = format.format(date);
		
		
	}
	
	protected void onSetup(){
		
	}
	
	/**
	 * 动画
	 * @param ft
	 * */
	public void setTransactionAnimation(FragmentTransaction ft){
		ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_from_left, R.anim.in_from_left, R.anim.out_from_right);
	}
	
	
	
	protected void onViewReady(View view){
		
	}
	
	/**
	 * 复用根视图，并先将其从原父容器中移除
	 */
	protected View inflateView(int layoutResId){
		// layoutInflater is set only in onCreate, so calling inflateView before onCreate fails
		// with a null pointer.
		if(rootView == null){
			rootView = layoutInflater.inflate(layoutResId, null);
		}
		
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if(parent != null){
			// A view can have only one parent; without this removal, adding the reused view to a
			// new container throws IllegalStateException.
			parent.removeView(rootView);
		}
		
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = getActivity();
		layoutInflater = LayoutInflater.from(this.activityContext);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		screenDensity = displayMetrics.density;
		
		imageLoader = ImageLoader.getInstance();
		imageOptions = ImageOptions.getDisplayOptions();
		
		formatCurrentDate();
	}

	
}
