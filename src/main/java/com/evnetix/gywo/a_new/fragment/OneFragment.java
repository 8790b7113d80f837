/*
 * Builds a home screen whose scrolling commodity list carries a header with an auto-rotating
 * banner, an advertisement strip, shortcut links and two tabs, one for frequently bought goods
 * ("changou") and one for recommended goods ("tuijian"). addListener wires every view and starts
 * the first banner and list requests, and pull-to-refresh repeats both. getHomeBanner fills the
 * banner and ads, saves the open-screen entry, and once per instance posts a popup layer to
 * mHandler 2500 ms later. mHandler also advances the banner every 5000 ms. selectPage is shared by
 * the handler, the page indicator and banner clicks, while type remembers which tab to reload.
 */
package com.evnetix.gywo.a_new.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.MsWebActivity;
import com.evnetix.gywo.a_new.activity.NewsNewActivity;
import com.evnetix.gywo.a_new.activity.commodity.CommoditySearchActivity;
import com.evnetix.gywo.a_new.activity.commodity.LinkMoreActivity;
import com.evnetix.gywo.a_new.activity.commodity.NewAndHotActiivty;
import com.evnetix.gywo.a_new.activity.order.CreditOrderListActivity;
import com.evnetix.gywo.a_new.activity.sign.MyIntegralActivity;
import com.evnetix.gywo.a_new.adapter.CommodityListAdapter;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.base.BaseFragment;
import com.evnetix.gywo.a_new.bean.CommodityListBean;
import com.evnetix.gywo.a_new.bean.HomeBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.activity.MipcaActivityCapture;
import com.evnetix.gywo.base.VPBaseAdapter;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.view.xList.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OneFragment extends BaseFragment {

	/**
	 * Filled in by xUtils injection; it holds the banner header view and the commodity rows.
	 */
	@ViewInject(R.id.xlv)
	XListView xlv;

	/**
	 * Message code that mHandler turns into showPPPHomeLayer with the HomeBean carried in msg.obj.
	 */
	public static final int HOME_LAYER = 400;
	/**
	 * Message code that mHandler uses to step the banner forward and reschedule itself.
	 */
	public static final int BANNER_CODE = 500;
	ViewPager my_vp_banner;
	LinearLayout ll_advertisementList;
	LinearLayout ll_indicator;
	TextView tv_changou;// 常购商品
	TextView tv_tuijian;// 推荐商品
	/**
	 * Request code passed to startActivityForResult for the scanner and checked again in
	 * onActivityResult.
	 */
	public final int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Tab key last passed to initCommodityList; onRefresh and onHiddenChanged reload that same
	 * tab.
	 */
	String type;
	List<HomeBean> mBannerList;
	/**
	 * Index of the banner page shown. The handler and onPageSelected write it, and a banner click
	 * reads it.
	 */
	private Integer selectPage = 0;
	/**
	 * Set in addListener to 46 dp converted to pixels.
	 */
	int scrollShowHead;
	/**
	 * Becomes true once a popup layer is scheduled, so later banner responses, such as those after
	 * a refresh, never queue a second popup.
	 */
	boolean isShowFlag = false;
	/**
	 * Lets an empty first "changou" response fall back to the recommended tab once; any later
	 * empty response shows a toast instead.
	 */
	boolean isOne=true;
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HOME_LAYER:
				showPPPHomeLayer((HomeBean) msg.obj);
				break;
			case BANNER_CODE:
				// Worked example with 3 banners and selectPage 2: the increment gives 3, and 3 % 3
				// is 0, so the pager wraps back to the first page.
				int i = +((++selectPage) % mBannerList.size());
				my_vp_banner.setCurrentItem(i);
				// Each tick queues the next one. initBanner removes pending BANNER_CODE messages
				// before it starts a new chain, so a refresh does not stack a second chain.
				mHandler.sendEmptyMessageDelayed(BANNER_CODE, 5000);
				// Stored back so selectPage stays within 0..size-1 rather than growing with every
				// tick.
				selectPage = i;
				break;
			}
		}
	};

	@ViewInject(R.id.rl_layer)
	public RelativeLayout rl_layer;
	@ViewInject(R.id.iv_bg)
	ImageView iv_bg;

	/**
	 * Bound by xUtils. The close button hides the layer without following its link, unlike a tap
	 * on the layer itself.
	 */
	@Event(value = { R.id.iv_close })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_close:
			rl_layer.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		return View.inflate(mActivity, R.layout.fragment_new_one, null);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// type stays empty only until addListener's first initCommodityList call, so the list
		// reloads each time the fragment is shown again after that.
		if (!hidden && !TextUtils.isEmpty(type)) {
			initCommodityList(type);
		}
	}

	@Override
	protected void addListener() {
		scrollShowHead=DensityUtil.dip2px(46);

		// The header is inflated on its own and attached with addHeaderView below, so the banner,
		// ads and tabs scroll together with the list.
		View heardView = View.inflate(mActivity, R.layout.fragment_new_home_setting_banner, null);
		my_vp_banner = heardView.findViewById(R.id.my_vp_banner);
		ll_advertisementList = heardView.findViewById(R.id.ll_advertisementList);
		ll_indicator = heardView.findViewById(R.id.ll_indicator);
		tv_changou = heardView.findViewById(R.id.tv_changou);
		tv_tuijian = heardView.findViewById(R.id.tv_tuijian);
		heardView.findViewById(R.id.tv_commodity_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, NewAndHotActiivty.class).putExtra("type", "new"));
			}
		});
		heardView.findViewById(R.id.tv_commodity_hot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, NewAndHotActiivty.class).putExtra("type", "hot"));
			}
		});
		heardView.findViewById(R.id.tv_integral).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, MyIntegralActivity.class));
			}
		});
		heardView.findViewById(R.id.tv_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, CreditOrderListActivity.class));
			}
		});
		rootView.findViewById(R.id.tv_home_search_one).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, CommoditySearchActivity.class));
			}
		});
		rootView.findViewById(R.id.iv_home_msg_one).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, NewsNewActivity.class));
			}
		});
		rootView.findViewById(R.id.iv_home_scan_one).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The runtime request happens only when the camera permission is missing on API 23
				// or later; otherwise the scanner opens directly.
				if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
					// 申请相机权限
					ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.CAMERA}, 8);
				} else {
					Intent intent = new Intent();
					intent.setClass(mActivity, MipcaActivityCapture.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
				}
			}
		});
		tv_changou.setOnClickListener(new View.OnClickListener() {// 常购商品
			@Override
			public void onClick(View view) {
				initCommodityList("changou");
			}
		});
		tv_tuijian.setOnClickListener(new View.OnClickListener() {// 推荐商品
			@Override
			public void onClick(View view) {
				initCommodityList("tuijian");
			}
		});
		// ListView on older Android releases needs headers added before the first setAdapter call,
		// and that call only happens later in the network callbacks.
		xlv.addHeaderView(heardView);
		// Only pull-to-refresh is active. Each list request asks for a single page of 30 items.
		xlv.setPullLoadEnable(false);
		xlv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads the tab the user last chose and the banner data, not always
				// "changou".
				lvLoadSucceed(xlv);
				initCommodityList(type);
				getHomeBanner();
			}

			@Override
			public void onLoadMore() {

			}
		});
		getHomeBanner();
		// The first load always starts on the frequently-bought tab.
		initCommodityList("changou");
	}

	// 相机权限申请回调
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The else branch also runs for other request codes and for an empty grantResults array,
		// such as a cancelled dialog, so the toast shows in those cases too.
		if (requestCode == 8 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Intent intent = new Intent();
			intent.setClass(mActivity, MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
		} else {
			toast("请在应用管理中打开“相机”访问权限！");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 扫描二维码/条码回传
		if (requestCode == SCANNIN_GREQUEST_CODE) {
			if (resultCode == mActivity.RESULT_OK) {
				if (TextUtil.isEmpty(data.getExtras().getString("result"))) {
					return;
				}
				if (data.getExtras().getString("result").contains("http")) {
					startActivity(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", data.getExtras().getString("result")));
				} else {
					if (!data.getExtras().getString("result").contains("dph://")) {
						toast("暂不支持扫描结果");
					}
				}
			}
		}
	}

	/**
	 * Requests banner, advertisement, open-screen and popup data for app.siteId. A response with
	 * an empty bannerList leaves the previous banner in place.
	 */
	private void getHomeBanner() {
		Map<String, String> mMap = getParamsMap();
		mMap.put("siteId", app.siteId);
		getNetData("/api/app/banner/bannerListQuery", mMap, new MyRequestCallBack() {
			@Override
			public void succeed(String result) {
				HomeBean mHomeBean = JsonUtils.parseJson(result, HomeBean.class).data;
				// initBanner repeats the non-empty check, so its "not set" toast never fires from
				// this path.
				if (mHomeBean.bannerList != null && mHomeBean.bannerList.size() > 0) {
					initBanner(mHomeBean.bannerList);
				}
				if (mHomeBean.advertisementList != null && mHomeBean.advertisementList.size() > 0) {
					ll_advertisementList.setVisibility(View.VISIBLE);
					initAdvertisementList(mHomeBean.advertisementList);
				} else {
					ll_advertisementList.setVisibility(View.GONE);
				}
				// The open-screen entry is saved as JSON under "openScreen" in the UserShared
				// file, and an empty string is written when the entry is absent. Its image is
				// fetched with ImageLoader, but every listener callback is empty, so nothing here
				// uses the bitmap.
				if (mHomeBean.open == null) {
					SharedUtil.writeStringMethod(UserShared.FILE_NAME, "openScreen", "");
				} else {
					SharedUtil.writeStringMethod(UserShared.FILE_NAME, "openScreen", JsonUtils.Object2Json(mHomeBean.open));
					//启动页
					ImageLoader.getInstance().loadImage(AppConfig.QiUrl(mHomeBean.open.bannerImageUrl), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {
						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {

						}


						@Override
						public void onLoadingCancelled(String s, View view) {

						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {

						}
					});
				}
				// The popup message is posted after 2500 ms whether or not the image load below
				// has finished. showPPPHomeLayer then displays the image from its URL on its own.
				if (mHomeBean.idxpop != null && !isShowFlag) {
					isShowFlag = true;
					final Message mMessage = Message.obtain();
					mMessage.what = HOME_LAYER;
					mMessage.obj = mHomeBean.idxpop;
					ImageLoader.getInstance().loadImage(AppConfig.QiUrl(mHomeBean.idxpop.bannerImageUrl), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {
						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {
						}


						@Override
						public void onLoadingCancelled(String s, View view) {

						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						}
					});
					mHandler.sendMessageDelayed(mMessage, 2500);
				}
			}
		});
	}

	/**
	 * Switches tabs by styling the chosen label at 17 dp with an underline drawable and the other
	 * label at 12 dp with none, then fetching that tab's first 30 products. Any key other than
	 * "changou" is treated as the recommended tab.
	 */
	private void initCommodityList(String type) {
		this.type = type;
		if (type.equals("changou")) {
			Drawable drawable = getResources().getDrawable(R.mipmap.icon_new_line_min);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its intrinsic minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_changou.setCompoundDrawables(null, null, null, drawable);
			tv_changou.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			tv_tuijian.setCompoundDrawables(null, null, null, null);
			tv_tuijian.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			Map<String, String> mMap = getParamsMap();
			mMap.put("pageSize", "30");
			getNetData("/api/app/merchant/product/frequent_purchase_product_list", mMap, new MyRequestCallBack() {
				@Override
				public void error(String code) {
					super.error(code);
					List<CommodityListBean> mList = new ArrayList<>();
					// On a failed request an empty adapter replaces the old rows, so stale items
					// from the other tab do not remain.
					xlv.setAdapter(new CommodityListAdapter((BaseActivity) mActivity, mList));
				}

				@Override
				public void succeed(String result) {
					MLog.e("常购"+result);
					List<CommodityListBean> mList = JsonUtils.parseJson(result, CommodityListBean.class).data.pageInfo.list;
					if (mList == null) {
						mList = new ArrayList<>();
					}
					// Items must be marked before the adapter is built so the adapter sees each
					// isSelect flag.
					initSelect(mList);
					xlv.setAdapter(new CommodityListAdapter((BaseActivity) mActivity, mList));
					// An empty first "changou" response switches to recommended goods, and isOne
					// makes this happen only once.
					if (mList.size() == 0) {
						if (isOne){
							isOne=false;
							initCommodityList("tuijian");
						}else{
							toast("您还没有常购商品");
						}

					}
				}
			});
		} else {
			Drawable drawable = getResources().getDrawable(R.mipmap.icon_new_line_min);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_tuijian.setCompoundDrawables(null, null, null, drawable);
			tv_tuijian.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			tv_changou.setCompoundDrawables(null, null, null, null);
			tv_changou.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			Map<String, String> mMap = getParamsMap();
			mMap.put("pageSize", "30");
			getNetData("/api/app/recommend/productRecommendPageQuery", mMap, new MyRequestCallBack() {
				@Override
				public void error(String code) {
					super.error(code);
					List<CommodityListBean> mList = new ArrayList<>();
					xlv.setAdapter(new CommodityListAdapter((BaseActivity) mActivity, mList));
				}

				@Override
				public void succeed(String result) {
					List<CommodityListBean> mList = JsonUtils.parseJson(result, CommodityListBean.class).data.pageInfo.list;
					if (mList == null) {
						mList = new ArrayList<>();
					}
					initSelect(mList);
					xlv.setAdapter(new CommodityListAdapter((BaseActivity) mActivity, mList));
				}
			});
		}
	}

	/**
	 * Marks an item as selectable when at least one of its SSUs has a quantity above zero.
	 * Example: quantities "0" and "2" give true at the second SSU, and the loop stops there. Items
	 * with no SSUs keep whatever flag they arrived with, and a quantity string that is not numeric
	 * throws NumberFormatException.
	 */
	private void initSelect(List<CommodityListBean> mList) {
		int size = mList.size();
		for (int i = 0; i < size; i++) {
			CommodityListBean ssubean = mList.get(i);
			if (ssubean.ssuList == null || ssubean.ssuList.size() <= 0) {
				continue;
			}
			int size1 = ssubean.ssuList.size();
			for (int j = 0; j < size1; j++) {
				if (Double.parseDouble(ssubean.ssuList.get(j).productNum.quantity) > 0) {
					ssubean.isSelect = true;
					break;
				}
			}
		}
	}

	private void initBanner(List<HomeBean> bannerlist) {
		// Cancels any pending rotation before the list and adapter are swapped, so the old chain
		// never indexes into the new list.
		mHandler.removeMessages(BANNER_CODE);
		this.mBannerList = bannerlist;
		if (bannerlist != null && bannerlist.size() > 0) {
			my_vp_banner.setAdapter(new OneVpAdapter(mActivity, bannerlist));
			// Each call replaces the page listener, and the new indicator's constructor rebuilds
			// the dots for the new size.
			my_vp_banner.setOnPageChangeListener(new ViewPagerIndicator(mActivity, my_vp_banner, ll_indicator, bannerlist.size()));
			// A single banner does not rotate.
			if (bannerlist.size() > 1) {
				mHandler.sendEmptyMessageDelayed(BANNER_CODE, 5000);
			}
		} else {
			toast("还未设置banner");
		}
	}

	/**
	 * Rebuilds the strip from scratch on each call, giving every image full width with 8 dp side
	 * margins and a 10 dp bottom margin.
	 */
	private void initAdvertisementList(List<HomeBean> advertisementList) {
		ll_advertisementList.removeAllViews();
		int size = advertisementList.size();
		for (int i = 0; i < size; i++) {
			View view = View.inflate(mActivity, R.layout.item_new_advertisement, null);
			ImageView iv = view.findViewById(R.id.iv);
			ImageLoader.getInstance().displayImage(AppConfig.QiUrl(advertisementList.get(i).bannerImageUrl), iv);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mParams.setMargins(DensityUtil.dip2px(8), 0, DensityUtil.dip2px(8), DensityUtil.dip2px(10));
			// The index is copied into a final local so each click handler keeps its own position;
			// the loop variable itself cannot be captured.
			final int finalI = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickImage(advertisementList.get(finalI));
				}
			});
			ll_advertisementList.addView(view, mParams);
		}
	}

	/**
	 * Builds one page per HomeBean, loading its image through AppConfig.QiUrl.
	 */
	private class OneVpAdapter extends VPBaseAdapter<HomeBean> {

		public OneVpAdapter(Context context, List<HomeBean> list) {
			super(context, list);
		}

		@Override
		public View getVPView(ViewGroup container, int position) {
			View view = View.inflate(mContext, R.layout.item_banner, null);
			ImageView iv = view.findViewById(R.id.iv);
			ImageLoader.getInstance().displayImage(AppConfig.QiUrl(mData.get(position).bannerImageUrl), iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click finds its target through selectPage rather than position, so it
					// follows the page the pager or handler last recorded as current.
					clickImage(mBannerList.get(selectPage));
				}
			});
			return view;
		}
	}

	/**
	 * Shows the full-screen layer with the popup image. A tap anywhere on the layer follows that
	 * entry's link and then hides the layer.
	 */
	private void showPPPHomeLayer(final HomeBean homeLayer) {
		rl_layer.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(AppConfig.QiUrl(homeLayer.bannerImageUrl), iv_bg);
		rl_layer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickImage(homeLayer);
				rl_layer.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Routes by bannerLinkType, which must not be null because equals is called on it. "H5" opens
	 * bannerImageLinkUrl if non-empty, "LINKSINGLE" opens the goods-detail page for ssuCode, and
	 * "LINKMUITI" opens LinkMoreActivity. Any other type does nothing, and rapid repeat taps are
	 * dropped by ProveUtil.isFastClick.
	 */
	private void clickImage(HomeBean homeBean) {
		if (ProveUtil.isFastClick()) {
			return;
		}
		if (homeBean.bannerLinkType.equals("H5")) {
			if (!TextUtils.isEmpty(homeBean.bannerImageLinkUrl)) {
				Intent i_web = new Intent(mActivity, MsWebActivity.class);
				i_web.putExtra("webUrl", homeBean.bannerImageLinkUrl);
				startActivity(i_web);
			}
		} else if (homeBean.bannerLinkType.equals("LINKSINGLE")) {
			// 跳转单个商品
			startActivity(new Intent(mActivity, MsWebActivity.class).putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + homeBean.ssuCode)));
		} else if (homeBean.bannerLinkType.equals("LINKMUITI")) {
			// 跳转多个商品
			startActivity(new Intent(mActivity, LinkMoreActivity.class).putExtra("id", homeBean.id).putExtra("title", homeBean.bannerName));
		}
	}

	/**
	 * ViewPager指示器
	 */
	public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
		/**
		 * Keeps one dot per banner page in dotViewLists, in page order, so the dot index matches
		 * the page index.
		 */
		private Context context;
		private ViewPager viewPager;
		private List<ImageView> dotViewLists = new ArrayList<ImageView>();
		private LinearLayout dotLayout;
		private int size; // 图片总数
		private int currentDot = R.drawable.shape_indicator_n;
		private int otherDot = R.drawable.shape_indicator_y;
		/**
		 * The dot size and the 10 margins below are raw pixels, not dp.
		 */
		private int imgSize = 15;

		public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout dotLayout, int size) {
			this.context = context;
			this.viewPager = viewPager;
			this.dotLayout = dotLayout;
			this.size = size;
			// Clears dots left by a previous banner list before adding the new ones.
			dotLayout.removeAllViews();

			for (int i = 0; i < size; i++) {
				ImageView img = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				params.leftMargin = 10;
				params.rightMargin = 10;
				params.height = imgSize;
				params.width = imgSize;
				// Dot 0 starts highlighted to match the pager's initial page.
				if (i == 0) {
					img.setBackgroundResource(currentDot);
				} else {
					img.setBackgroundResource(otherDot);
				}
				dotLayout.addView(img, params);
				dotViewLists.add(img);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Besides recoloring every dot, this stores the raw page index in selectPage, which the
		 * handler and banner clicks then use.
		 */
		@Override
		public void onPageSelected(int postion) {
			for (int i = 0; i < size; i++) {
				// The page index is reduced modulo size, so dot i is highlighted for page i. currentDot
				// marks the current dot, which matches the first dot's initial state.
				if ((postion % size) == i) {
					selectPage = postion;
					dotViewLists.get(i).setBackgroundResource(currentDot);
				} else {
					dotViewLists.get(i).setBackgroundResource(otherDot);
				}
			}
		}
	}
}
