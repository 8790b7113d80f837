/*
 * First-run guide with three swipeable pages and a row of indicator dots. onCreate sets the
 * layout, then loadData finds the views and inflates the pages, and then setupViews gathers the
 * pages, draws the dots, and builds the adapter from the page list and the pager. The continue
 * button and the skip button both open LoginActivity and close the guide.
 */
package com.evnetix.gywo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evnetix.gywo.R;
import com.evnetix.gywo.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述 ：引导页
 */
public class GuideActivity extends BaseActivity{
	private ViewPager guideViewPager;
	private View firstView,secondView,thirdView;
	private List<View>  pageViews;
	/** 适配器 */
	private GuidePagerAdapter pagerAdapter;
	private LinearLayout pointsLayout;
	
	TextView skipButton;
	ImageView goOnButton;
	/**
	 * Number of guide pages. It is set in setupViews before addPoints uses it as the dot count.
	 */
	int pageCount=0;
	List<ImageView> pointViews=null;
	/**
	 * Index of the highlighted dot. It stays at 0 here, so the first dot is drawn as selected.
	 */
	int currentPage=0;
	/**
	 * 加载小圆点
	 */
	private void addPoints() {
		pointViews= new ArrayList<ImageView>();	
		// One LayoutParams instance is shared by every dot, so all dots get the same 6px/10px
		// margins.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT); 
		layoutParams.setMargins(6,10,6,10);	
		ImageView pointView=null;
		for (int i = 0; i < pageCount; i++) {
			pointView = new ImageView(context);
			pointView.setPadding(10, 10, 10, 10);
			if(i==currentPage){
				pointView.setBackgroundResource(R.drawable.guide_selected);	
			}
			else{
				pointView.setBackgroundResource(R.drawable.guide_noselcted);	
			}		
			pointView.setLayoutParams(layoutParams);
			pointViews.add(pointView);
			pointsLayout.addView(pointView);
		}
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		pageViews = new ArrayList<View>();
		pageViews.add(firstView);
		pageViews.add(secondView);
		pageViews.add(thirdView);
		guideViewPager.setCurrentItem(0);
		// Must be set before addPoints, because the loop there runs pageCount times (3 here).
		pageCount = pageViews.size();
		addPoints();
		pagerAdapter = new GuidePagerAdapter(pageViews,guideViewPager);
		pagerAdapter.setPageChangeListener(new GuidePageListener(this));
		goOnButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		guideViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		goOnButton=(ImageView) findViewById(R.id.go_on);
		skipButton=(TextView) findViewById(R.id.skip_btn);
		firstView=inflater.inflate(R.layout.activity_guide_first_view, null);
		secondView=inflater.inflate(R.layout.activity_guide_second_view, null);
		thirdView=inflater.inflate(R.layout.activity_guide_third_view, null);
		pointsLayout=(LinearLayout) findViewById(R.id.guide_points_layout);
		
	}
	
	
	@Override
	public void onClick(View v) {
		// The base class handles the token-error dialog buttons before the guide buttons are
		// checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.go_on:
		// Falls through, so skip and continue both open login. finish() means Back does not return
		// to the guide.
		case R.id.skip_btn:
			startActivity(new Intent(GuideActivity.this,LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		loadData();
		// Runs after loadData because it uses the pager, buttons and inflated pages found there.
		setupViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with JPushInterface.onResume in onResume, as the JPush SDK expects on each
		// pause/resume.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
}
