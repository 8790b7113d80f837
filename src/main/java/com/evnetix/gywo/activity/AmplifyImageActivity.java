/*
 * Shows the images passed in by the intent as a swipeable, zoomable pager with a "current / total"
 * counter. onCreate reads the start index ("number") and the image list ("lists"), then registers
 * a receiver for the "com.closeImg" broadcast. setupViews makes one PhotoView per image, loads its
 * URL through the shared ImageLoader, and hands the views to the adapter. Page changes update the
 * counter, and onDestroy unregisters the receiver.
 */
package com.evnetix.gywo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.adapter.PhotoPagerAdapter;
import com.evnetix.gywo.bean.InvitationImgList;
import com.evnetix.gywo.util.ImageOptions;
import com.nortalin.sdk.photoview.MutipleTouchViewPager;
import com.nortalin.sdk.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述 ：图片放大
 */
public class AmplifyImageActivity extends BaseActivity implements OnPageChangeListener{
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private MutipleTouchViewPager viewPager;
	/**
	 * Start page read from the "number" extra; it is -1 when the extra is absent.
	 */
	private int currentIndex;
	private TextView currentPointText,allPointText;
	private PhotoPagerAdapter pagerAdapter;
	private List<ImageView> pageViews;
	private DisplayImageOptions displayOptions;
	private ArrayList<InvitationImgList> invitationImages;
	/**
	 * This field hides BaseActivity's context field, so it must be set in onCreate before
	 * setupViews builds PhotoViews with it.
	 */
	private Context context;
	/**
	 * Registered in onCreate for the "com.closeImg" action and unregistered in onDestroy.
	 */
	private BroadcastReceiver closeReceiver = new CloseImgReceiver(AmplifyImageActivity.this);
	@Override
	protected void setupViews() {
		super.setupViews();
		viewPager = (MutipleTouchViewPager) findViewById(R.id.viewPager);
		currentPointText=(TextView) findViewById(R.id.current_point);
		allPointText=(TextView) findViewById(R.id.all_point);
		if(currentIndex==0)
		{
			currentPointText.setText(""+(currentIndex+1));
		}else
		{
			currentPointText.setText(""+(currentIndex));
		}
		allPointText.setText(""+invitationImages.size());
		viewPager.setOnPageChangeListener(this);
		for (int i = 0; i < invitationImages.size(); i++) {
			PhotoView photoView = new PhotoView(context);
			photoView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			imageLoader.displayImage(invitationImages.get(i).getImagesUrl(), photoView, displayOptions);
			pageViews.add(photoView);
		}
		pagerAdapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		// Called after setAdapter so that the pager has pages to move to.
		viewPager.setCurrentItem(currentIndex);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amplifyimage);
		context = this;
		invitationImages = new ArrayList<InvitationImgList>();
		pageViews = new ArrayList<ImageView>();
		currentIndex = getIntent().getIntExtra("number",-1);
		// Requires the "lists" extra, because addAll on a null list throws NullPointerException.
		ArrayList<InvitationImgList> lis=(ArrayList<InvitationImgList>)getIntent().getSerializableExtra("lists");
		invitationImages.addAll(lis);
		IntentFilter filter = new IntentFilter("com.closeImg");
		registerReceiver(closeReceiver, filter);
		displayOptions = ImageOptions.getDisplayOptions();
		// Runs last because it reads invitationImages, displayOptions and context, which are all
		// set above.
		setupViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(closeReceiver != null){
			unregisterReceiver(closeReceiver);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int page) {
		// The page index is zero-based, so page 2 shows "3".
		currentPointText.setText(""+(page+1));
	}
	
	
	
	
}
