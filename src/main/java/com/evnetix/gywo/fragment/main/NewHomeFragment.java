/*
 * Builds the home screen from a server-defined list of sections, inflating each one into a header
 * container that sits above a paged product list in an XRecyclerView. One Handler runs the
 * repeating timers: notice rotation, flash-sale countdown, banner auto-scroll and a delayed popup
 * layer. Section builders set shared fields such as tv_hour, noticeList, bannerList and vp_banner
 * that the Handler later reads, so each timer message is sent only after its builder has filled
 * them. The screen also handles search, messages, camera-permission-gated QR scanning and routing
 * of scan results.
 */
package com.evnetix.gywo.fragment.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.MipcaActivityCapture;
import com.evnetix.gywo.activity.WebActivity;
import com.evnetix.gywo.activity.home.CommonActivity;
import com.evnetix.gywo.activity.home.FavorableActivity;
import com.evnetix.gywo.activity.home.HotActivity;
import com.evnetix.gywo.activity.home.RelevancyCommodityActivity;
import com.evnetix.gywo.activity.home.SeckillActivity;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.activity.news.NewsActivity;
import com.evnetix.gywo.activity.order.OrderActivity;
import com.evnetix.gywo.activity.order.OrderDetailScanActivity;
import com.evnetix.gywo.activity.personal.CouponActivity;
import com.evnetix.gywo.activity.personal.SignActivity;
import com.evnetix.gywo.activity.search.SearchHistoryActivity;
import com.evnetix.gywo.adapter.ViewPagerIndicator;
import com.evnetix.gywo.adapter.home.HomeAdapter;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.base.VPBaseAdapter;
import com.evnetix.gywo.entity.HomeBean;
import com.evnetix.gywo.entity.NoticeBean;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.entity.home.CommodityListEntity;
import com.evnetix.gywo.http.HttpClientHelp;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.home.onCollectOrZoomClickListener;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MsLoadImage;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.util.TimeUtils;
import com.evnetix.gywo.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;
import com.nortalin.sdk.recycler.DividerItemDecoration;
import com.nortalin.sdk.recycler.XRecyclerView;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.SharedUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Home tab fragment; all view fields are bound by xUtils injection in onCreateView, and section
 * views are rebuilt on each home settings response.
 */
public class NewHomeFragment extends BaseFragment {
  /**
   * Handler message codes; each code keeps one self-rescheduling chain, so builders remove pending
   * messages of their code before starting a new chain.
   */
  public static final int NOTICE_CODE = 1000;
  public static final int SECKILL_CODE = 2000;
  public static final int BANNER_CODE = 500;
  /**
   * Sent once, delayed, with the popup bean in msg.obj.
   */
  public static final int HOME_LAYER = 400;
  boolean isList = true;
  @ViewInject(R.id.xRecylerViewList)
  XRecyclerView xRecylerViewList;
  /**
   * Sections from the latest homePageSet response, in display order.
   */
  List<HomeBean> homeBeanList;
  @ViewInject(R.id.error_network_layout)
  LinearLayout error_network_layout;
  @ViewInject(R.id.rl_layer)
  RelativeLayout rl_layer;
  @ViewInject(R.id.iv_bg)
  ImageView iv_bg;
  @ViewInject(R.id.iv_read_msg)
  ImageView iv_read_msg;
  /**
   * Set by initBanner and read by the BANNER_CODE tick, so it always points at the most recently
   * built banner.
   */
  ViewPager vp_banner;
  LinearLayout ll_group_list;
  /**
   * ll_youxuan and ll_always_buy are set when a type 5 section is built; initYouxuan writes into
   * whichever pair was set last.
   */
  LinearLayout ll_youxuan;
  LinearLayout ll_always_buy;
  /**
   * Last page requested; getCommodityData pre-increments it, so a clean load resets it to 0 and
   * requests page 1.
   */
  private int pageNo = 1;
  private HomeAdapter commodityListAdapter;
  /**
   * Shared with HomeAdapter by reference; it is cleared and refilled in place so the adapter sees
   * changes after notifyDataSetChanged.
   */
  private List<CommodityEntity> commodityList = new ArrayList<>();
  List<NoticeBean> noticeList;
  /**
   * Index of the notice currently shown; the notice click handler also reads it to open the
   * matching notice.
   */
  private int noticePosition = 0;
  /**
   * Grows on every banner tick; the page is taken modulo the banner count.
   */
  private int selectPage = 0;
  TextView tv_notify_msg;
  TextView tv_hour;
  TextView tv_minute;
  TextView tv_second;
  /**
   * Remaining countdown time in milliseconds, reduced by 1000 on every SECKILL_CODE tick.
   */
  long beginDate;
  List<HomeBean.SecKillBean> bannerList;
  /**
   * 扫描二维码
   */
  private static final int SCANNIN_GREQUEST_CODE = 1;
  /**
   * Runs on the main thread, so every timer updates views directly; each case reschedules itself
   * until stopped.
   */
  Handler mHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case NOTICE_CODE:
          //消息通知
          //切换到下一条消息
          noticePosition = ++noticePosition % noticeList.size();
          tv_notify_msg.setText(noticeList.get(noticePosition).title);
          // Repeats every 5 s until getNotice or onDestroy removes pending NOTICE_CODE messages.
          mHandler.sendEmptyMessageDelayed(NOTICE_CODE, 5000);
          break;
        case SECKILL_CODE: //秒杀倒计时
          // A second is subtracted before display, so a start of 3600000 ms first shows 3599000
          // ms.
          beginDate = beginDate - 1000;
          if (beginDate >= 0) {
            String time = TimeUtils.formatDuring(beginDate);
            // Relies on formatDuring returning three colon-separated fields for hours, minutes and
            // seconds.
            String[] split = time.split(":");
            tv_hour.setText(split[0]);
            tv_minute.setText(split[1]);
            tv_second.setText(split[2]);
            mHandler.sendEmptyMessageDelayed(SECKILL_CODE, 1000);
          } else {
            // Once the remaining time drops below zero, the clock shows zeros and the chain stops.
            tv_hour.setText("00");
            tv_minute.setText("00");
            tv_second.setText("00");
            mHandler.removeMessages(SECKILL_CODE);
          }
          break;
        case BANNER_CODE: //banner
          // With 3 banners, selectPage 0 becomes 1 and shows page 1; three ticks later it reaches
          // 3 and wraps to page 0.
          selectPage++;
          int position = selectPage % bannerList.size();
          vp_banner.setCurrentItem(position);
          // Auto-scrolls every 4 s while at least the initial message was sent by initBanner.
          mHandler.sendEmptyMessageDelayed(BANNER_CODE, 4000);
          break;
        case HOME_LAYER:
          // Popup data placed in msg.obj by getShowPopAndOpenAdv.
          HomeBean.SecKillBean homeLayer = (HomeBean.SecKillBean) msg.obj;
          showPPPHomeLayer(homeLayer);
          break;
      }
    }
  };

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_new_home, container, false);
    // Binds every @ViewInject field and the @Event click handler; those fields are null before
    // this call.
    x.view().inject(this, view);
    return view;
  }

  @Override public void onDestroy() {
    // Clears pending messages of every code so no timer touches views after destruction.
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // On becoming visible again, re-applies the status bar colour and shows the unread dot only
    // when a stored push message string is non-empty.
    if (!hidden) {
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        mActivity.getWindow().setStatusBarColor(getResources().getColor(R.color.liu9));
      }
      String readStringMethod = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_JPUSH_MSG, "");
      if (TextUtils.isEmpty(readStringMethod)) {
        iv_read_msg.setVisibility(View.GONE);
      } else {
        iv_read_msg.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Built in code rather than inflated; it becomes the recycler header that holds every
    // server-built section.
    ll_group_list = new LinearLayout(mActivity);
    ll_group_list.setOrientation(LinearLayout.VERTICAL);
    commodityListAdapter = new HomeAdapter(commodityList, mActivity, xRecylerViewList);
    commodityListAdapter.setListener(new onCollectOrZoomClickListener() {
      @Override public void collectClick(final int position, final CommodityEntity commodityEntity) {
        // Requests the opposite of the current favourite flag: 1 asks for 0, anything else asks
        // for 1.
        HttpClientHelp.getInstance().commodityCollectMethod("shoucang", commodityEntity.getFavorite() == 1 ? 0 : 1, commodityEntity.partnerProductId, false, new XOkHttpCallback() {
          @Override public void preXOkHttp(String tag) {

          }

          @Override public void succeedXOkHttp(String tag, String string) {
            loading.hidMethod();
            try {
              if (TextUtils.equals(BaseEntityHttpResult.paramsJson(string).getState(), HttpCode.SUCCESS)) {
                toast("操作成功");
                // The local flag flips only after the server reports success, using the position
                // captured at click time.
                if (commodityList.get(position).getFavorite() == 1) {
                  commodityList.get(position).setFavorite(0);
                } else {
                  commodityList.get(position).setFavorite(1);
                }
                commodityListAdapter.notifyDataSetChanged();
              } else {
                toast("操作失败");
              }
            } catch (JSONException e) {
              toast("操作失败");
            }
          }

          @Override public void failXOkHttp(String tag, int errorCode, Exception e) {
          }

          @Override public void cancelXOkHttp(String tag) {
          }
        });
      }

      @Override public void zoomClick(int position) {
      }

      @Override public void onItemClick(int position, CommodityEntity commodityEntity) {
        Intent intent = new Intent(mActivity, WebActivity.class);
        // Product detail is a web page addressed by product id and partner id.
        intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId=" + commodityEntity.getId() + "&partnerId=" + commodityEntity.partnerId);
        startActivity(intent);
      }
    });
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
    xRecylerViewList.setNoMoreHomeNew(false);
    xRecylerViewList.setLayoutManager(linearLayoutManager);
    xRecylerViewList.setAdapter(commodityListAdapter);
    xRecylerViewList.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override public void onRefresh() {
        // Pull-to-refresh rebuilds every section; a type 6 section in turn reloads page 1 of the
        // product list.
        getHomeSetting();
      }

      @Override public void onLoadMore() {
        // Reaching the end does not fetch another page; it switches the main activity to its
        // category tab.
        if (getActivity() instanceof MainActivity) {
          MainActivity activity = (MainActivity) getActivity();
          activity.group.check(R.id.main_category);
        }
      }
    });
    // Draws a 0.5 dp divider between product rows.
    xRecylerViewList.addItemDecoration(new DividerItemDecoration(0, DensityUtil.dip2px(0.5f)));
    xRecylerViewList.addHeaderView(ll_group_list);
    // Sections and the popup or open-screen data are requested independently; neither waits for
    // the other.
    getHomeSetting();
    getShowPopAndOpenAdv();
  }

  private void getShowPopAndOpenAdv() {
    // Caches the open-screen ad as JSON under the "openScreen" key and schedules the home popup
    // layer.
    getNetData("/api/activity/showPopAndOpenAdvImages", getHashMap(), new MyRequestCallBack() {
      @Override public void succeed(String result) {
        HomeBean data = JsonUtils.parseJson(result, HomeBean.class).data;
        if (data.openScreen == null) {
          // Stores an empty string when there is no ad, so a previously cached one is cleared.
          SharedUtil.writeStringMethod(UserShared.FILE_NAME, "openScreen", "");
        } else {
          SharedUtil.writeStringMethod(UserShared.FILE_NAME, "openScreen", JsonUtils.Object2Json(data.openScreen));
          // The listener does nothing; the call only warms the image loader cache for later
          // display.
          ImageLoader.getInstance().loadImage(HttpUrl.PingJieQiNiu(data.openScreen.picture), new ImageLoadingListener() {
            @Override public void onLoadingStarted(String imageUri, View view) {
            }

            @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override public void onLoadingCancelled(String imageUri, View view) {
            }
          });
        }
        if (data.homeLayer != null) {
          Message msg = Message.obtain();
          msg.what = HOME_LAYER;
          msg.obj = data.homeLayer;
          // Prefetches the popup picture before the delayed message so it may already be cached
          // when the layer opens.
          ImageLoader.getInstance().loadImage(HttpUrl.PingJieQiNiu(data.homeLayer.picture), new ImageLoadingListener() {
            @Override public void onLoadingStarted(String imageUri, View view) {
            }
            @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
            @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }
            @Override public void onLoadingCancelled(String imageUri, View view) {
            }
          });
          // The layer appears 2.5 s after the response, handled by the HOME_LAYER case.
          mHandler.sendMessageDelayed(msg, 2500);
        }
      }
    });
  }

  @Event(value = {R.id.iv_home_msg, R.id.iv_home_scan, R.id.tv_home_search, R.id.iv_close, R.id.error_network_layout}) private void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_home_search:
        startActivity(new Intent(getActivity(), SearchHistoryActivity.class));
        break;
      case R.id.iv_home_msg:
        // Clearing the stored push message also keeps the dot hidden the next time onHiddenChanged
        // runs.
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_JPUSH_MSG, "");
        iv_read_msg.setVisibility(View.GONE);
        startActivity(new Intent(getActivity(), NewsActivity.class));
        break;
      case R.id.iv_home_scan:
        // On API 23 and up without camera permission, it asks with request code 8 and returns; the
        // scanner then opens from onRequestPermissionsResult. Below 23 it goes straight to the
        // scanner.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
          if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[] { Manifest.permission.CAMERA }, 8);
            return;
          }
        }
        Intent intent = new Intent();
        intent.setClass(mActivity, MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result comes back to onActivityResult under SCANNIN_GREQUEST_CODE.
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
        break;
      case R.id.iv_close:
        rl_layer.setVisibility(View.GONE);
        break;
      case R.id.error_network_layout:
        // Retry from the network error layout reloads the sections.
        getHomeSetting();
        break;
      default:
        break;
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 8 with a granted first result opens the scanner; every other case shows
    // the permission toast.
    if (requestCode == 8 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      Intent intent = new Intent();
      intent.setClass(mActivity, MipcaActivityCapture.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    } else {
      toast("请在应用管理中打开“相机”访问权限！");
    }
  }

  /**
   * 二维码扫描回调
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Routes a successful scan result by its content; an empty result is ignored.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case SCANNIN_GREQUEST_CODE:
        if (resultCode == mActivity.RESULT_OK) {
          if (TextUtil.isEmpty(data.getExtras().getString("result"))) {
            return;
          }
          // The http check runs first, so any result containing "http", https included, opens in
          // the web view.
          if (data.getExtras().getString("result").contains("http")) {
            startActivity(new Intent(mActivity, WebActivity.class).putExtra("webUrl", data.getExtras().getString("result")));
          } else if (data.getExtras().getString("result").contains("dph://")) {
            String[] split = data.getExtras().getString("result").split("dph://");
            startActivity(new Intent(mActivity, OrderDetailScanActivity.class).putExtra("preOrderId", split[1]));
          } else {
            // Any other content only shows an unsupported-result toast.
            toast("暂不支持扫描结果");
          }
        }
        break;
    }
  }

  private void getHomeSetting() {
    // Each response section's homeSectionType picks a layout and a builder; views are appended in
    // response order.
    getNetData("/api/user/homePageSet", getHashMap(), new MyRequestCallBack() {
      @Override public void succeed(String result) {
        // Removes the previous sections so a refresh does not stack duplicates.
        ll_group_list.removeAllViews();
        error_network_layout.setVisibility(View.GONE);
        HomeBean fromJson = JsonUtils.parseJson(result, HomeBean.class);
        homeBeanList = fromJson.list;
        if (homeBeanList != null && homeBeanList.size() > 0) {
          for (HomeBean bean : homeBeanList) {
            // Fresh layout params per section; types 2 to 6 add a 10 dp top margin, types 0 and 1
            // have none.
            LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            View view = null;
            switch (bean.homeSectionType) {
              case 0: //banner
                view = View.inflate(mActivity, R.layout.fragment_home_setting_banner, null);
                initBanner(view, bean.childList);
                break;
              case 1:
                view = View.inflate(mActivity, R.layout.fragment_home_setting_menu, null);
                initMainMenu(view, bean.childList);
                break;
              case 2:
                marginParams.setMargins(0, DensityUtil.dip2px(10f), 0, 0);
                view = View.inflate(mActivity, R.layout.fragment_home_setting_notify, null);
                // The notice section loads its content with its own request.
                getNotice(view);
                break;
              case 3:
                marginParams.setMargins(0, DensityUtil.dip2px(10f), 0, 0);
                view = View.inflate(mActivity, R.layout.fragment_home_setting_image, null);
                // Image sections show only the first child and route its click like a banner.
                if (bean.childList != null && bean.childList.size() > 0) {
                  RoundImageView roundImageView = (RoundImageView) view.findViewById(R.id.roundImageView);
                  MsLoadImage.loadImage(bean.childList.get(0).picture, roundImageView);
                  view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                      clickImage(bean.childList.get(0));
                    }
                  });
                }
                break;
              case 4:
                marginParams.setMargins(0, DensityUtil.dip2px(10f), 0, 0);
                view = View.inflate(mActivity, R.layout.fragment_home_setting_seckill, null);
                initMainSeckill(view, bean.childList);
                break;
              case 5:
                // A type 5 section with no children leaves view null, so nothing is added for it.
                if (bean.childList.size() > 0) {
                  marginParams.setMargins(0, DensityUtil.dip2px(10f), 0, 0);
                  view = View.inflate(mActivity, R.layout.fragment_home_setting_buy, null);
                  ll_youxuan = (LinearLayout) view.findViewById(R.id.ll_youxuan);
                  ll_always_buy = (LinearLayout) view.findViewById(R.id.ll_always_buy);
                  // Starts with the first category tab selected.
                  initYouxuan(view, bean, 0);
                }
                break;
              case 6:
                marginParams.setMargins(0, DensityUtil.dip2px(10f), 0, 0);
                view = View.inflate(mActivity, R.layout.fragment_home_setting_recommend, null);
                TextView tv_recommend_title = (TextView) view.findViewById(R.id.tv_recommend_title);
                tv_recommend_title.setText(bean.title);
                // Starts a clean product load, resetting the list to page 1.
                getCommodityData(true);
                break;
            }
            // Unknown section types also leave view null and are skipped.
            if (view != null) {
              ll_group_list.addView(view, marginParams);
            }
          }
        }
      }

      @Override public void error(String result) {
        // Shows the retry layout; tapping it calls getHomeSetting again.
        error_network_layout.setVisibility(View.VISIBLE);
      }
    });
  }

  private void initYouxuan(final View recommendView, final HomeBean bean, int position) {
    // Rebuilds the whole tab row on each call so only the selected index is highlighted.
    ll_youxuan.removeAllViews();
    int size = bean.childList.size();
    for (int i = 0; i < size; i++) {
      View youxuan = View.inflate(mActivity, R.layout.item_fragment_hom_setting_buy, null);
      ImageView iv_is_list = (ImageView) youxuan.findViewById(R.id.iv_is_list);
      TextView tv_recommend_title = (TextView) youxuan.findViewById(R.id.tv_recommend_title);
      final int finalI = i;
      // The selected tab gets an orange title and a visible marker; the others are grey with the
      // marker hidden.
      if (i == position) {
        iv_is_list.setVisibility(View.VISIBLE);
        tv_recommend_title.setTextColor(0xffff7328);
      } else {
        iv_is_list.setVisibility(View.GONE);
        tv_recommend_title.setTextColor(0xff333333);
      }
      youxuan.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // A tab click re-runs this method with its own index, redrawing the tabs and loading
          // that category.
          initYouxuan(recommendView, bean, finalI);
        }
      });
      tv_recommend_title.setText(bean.childList.get(i).name);
      ll_youxuan.addView(youxuan);
    }
    HashMap<String, String> youxuanMap = getHashMap();
    // Type 6 product request filtered by the selected tab's category id.
    youxuanMap.put("type", "6");
    youxuanMap.put("rootlvlCategoryId", bean.childList.get(position).id);
    getNetData("/api/products/commonProductList", youxuanMap, new MyRequestCallBack() {
      @Override public void succeed(String result) {
        // Previous products are cleared only when the new response arrives.
        ll_always_buy.removeAllViews();
        final List<CommodityEntity> data = JsonUtils.parseJson(result, CommodityEntity.class).data;
        int size = data.size();
        for (int i = 0; i < size; i++) {
          View homeBuy = View.inflate(mActivity, R.layout.item_fragment_home_buy, null);
          ImageView iv_image = (ImageView) homeBuy.findViewById(R.id.iv_image);
          TextView tv_name = (TextView) homeBuy.findViewById(R.id.tv_name);
          TextView tv_money = (TextView) homeBuy.findViewById(R.id.tv_money);
          ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(data.get(i).getPrimeImageUrl()) + "!200", iv_image);
          tv_name.setText(data.get(i).getName());
          tv_money.setText("￥" + data.get(i).getSellingPrice());
          LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
          // A 12 dp gap to the right of each product tile.
          marginParams.setMargins(0, 0, DensityUtil.dip2px(12f), 0);
          final int finalI = i;
          homeBuy.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              Intent intent = new Intent(mActivity, WebActivity.class);
              intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId=" + data.get(finalI).getId() + "&partnerId=" + data.get(finalI).partnerId);
              startActivity(intent);
            }
          });
          ll_always_buy.addView(homeBuy, marginParams);
        }
        // A trailing tile after the products switches the main activity to its category tab.
        View homeBuy = View.inflate(mActivity, R.layout.item_fragment_home_buy_last, null);
        homeBuy.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (getActivity() instanceof MainActivity) {
              MainActivity activity = (MainActivity) getActivity();
              activity.group.check(R.id.main_category);
            }
          }
        });
        LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll_always_buy.addView(homeBuy, marginParams);
      }
    });
  }

  private void initBanner(View view, final List<HomeBean.SecKillBean> childList) {
    // Stops any running auto-scroll so only one chain exists after a rebuild.
    mHandler.removeMessages(BANNER_CODE);
    bannerList = childList;
    vp_banner = (ViewPager) view.findViewById(R.id.vp_banner);
    LinearLayout ll_indicator = (LinearLayout) view.findViewById(R.id.ll_indicator);
    if (childList != null && childList.size() > 0) {
      vp_banner.setAdapter(new OneVpAdapter(mActivity, childList));
      // The indicator is told the banner count so it can draw one dot per page.
      vp_banner.setOnPageChangeListener(new ViewPagerIndicator(mActivity, vp_banner, ll_indicator, childList.size()));
      // Auto-scroll starts only with two or more banners; the first tick is sent at once.
      if (childList.size() > 1) {
        mHandler.sendEmptyMessage(BANNER_CODE);
      }
    } else {
      // An empty or missing banner list hides the section.
      view.setVisibility(View.GONE);
    }
  }

  /**
   * Pager adapter creating one clickable image page per banner.
   */
  private class OneVpAdapter extends VPBaseAdapter<HomeBean.SecKillBean> {
    public OneVpAdapter(Context mContext, List<HomeBean.SecKillBean> mData) {
      super(mContext, mData);
    }

    @Override
    public View getVPView(ViewGroup container, final int position) {
      View view = View.inflate(mContext, R.layout.item_banner, null);
      ImageView iv = (ImageView) view.findViewById(R.id.iv);
      // Each page captures its own bean so the click routes to that banner.
      final HomeBean.SecKillBean bannerBean = mData.get(position);
      MsLoadImage.loadImage(bannerBean.picture, iv);
      iv.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          clickImage(bannerBean);
        }
      });
      return view;
    }
  }

  private void clickImage(final HomeBean.SecKillBean bannerBean) {
    // Fast repeat clicks are ignored. Type 1 opens its url when non-empty, type 2 opens product
    // detail, type 3 opens the related product list; other types do nothing.
    if (!ProveUtil.isFastClick()) {
      //跳转
      if (bannerBean.bannerType == 1) {
        if (!TextUtils.isEmpty(bannerBean.url)) {
          Intent webIntent = new Intent(mActivity, WebActivity.class);
          webIntent.putExtra("webUrl", bannerBean.url);
          startActivity(webIntent);
        }
      } else if (bannerBean.bannerType == 2) {
        Intent intent = new Intent(mActivity, WebActivity.class);
        intent.putExtra("webUrl", HttpUrl.URL_PATH + "web/product/detail/h5?productId=" + bannerBean.productId + "&partnerId=" + bannerBean.partnerId);
        startActivity(intent);
      } else if (bannerBean.bannerType == 3) {
        startActivity(new Intent(mActivity, RelevancyCommodityActivity.class).putExtra("bannerId", bannerBean.id).putExtra("title", bannerBean.name));
      }
    }
  }

  private void initMainSeckill(View view, final List<HomeBean.SecKillBean> childList) {
    // This local image is the section's own background, separate from the iv_bg field used by the
    // popup layer.
    ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
    if (childList != null && childList.size() > 0) {
      // Stops any previous countdown before the clock views are rebound.
      mHandler.removeMessages(SECKILL_CODE);
      TextView tv_title = (TextView) view.findViewById(R.id.tv_seckill_title);
      tv_hour = (TextView) view.findViewById(R.id.tv_hour);
      tv_minute = (TextView) view.findViewById(R.id.tv_minute);
      tv_second = (TextView) view.findViewById(R.id.tv_second);
      view.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Only the first child is used; its id is passed under the "sekkillId" key.
          startActivity(new Intent(mActivity, SeckillActivity.class).putExtra("sekkillId", childList.get(0).id));
        }
      });
      MsLoadImage.loadImage(childList.get(0).url, iv_bg);
      beginDate = childList.get(0).beginDate;
      tv_title.setText(childList.get(0).name);
      // The countdown starts only when time remains; a value of 0 or less leaves the layout's
      // default text.
      if (beginDate > 0) {
        mHandler.sendEmptyMessage(SECKILL_CODE);
      }
    } else {
      view.setVisibility(View.GONE);
    }
  }

  private void initMainMenu(View view, final List<HomeBean.SecKillBean> childList) {
    GridView gv = (GridView) view.findViewById(R.id.gv);
    // The grid adapter builds one menu entry per child.
    gv.setAdapter(new MainMenuAdapter(mActivity, childList));
  }

  private class MainMenuAdapter extends LVBaseAdapter<HomeBean.SecKillBean> {
    public MainMenuAdapter(Context context, List<HomeBean.SecKillBean> data) {
      super(context, data);
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
      // Rows are reused; the click listener is reset each time so it uses the current position.
      if (convertView == null) {
        convertView = View.inflate(mActivity, R.layout.item_home_main_menu, null);
      }
      ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
      TextView tv = (TextView) convertView.findViewById(R.id.tv);
      ImageLoader.getInstance().displayImage(list.get(position).picture, iv_image);
      tv.setText(list.get(position).name);
      convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // bannerType 0 to 5 each open a fixed screen, with type 0 also passing the entry name as
          // a title; other values do nothing.
          switch (list.get(position).bannerType) {
            case 0:
              startActivity(new Intent(getActivity(), FavorableActivity.class).putExtra("title", list.get(position).name));
              break;
            case 1:
              startActivity(new Intent(mActivity, SignActivity.class));
              break;
            case 2:
              startActivity(new Intent(mActivity, CommonActivity.class));
              break;
            case 3:
              startActivity(new Intent(mActivity, OrderActivity.class));
              break;
            case 4:
              startActivity(new Intent(mActivity, HotActivity.class));
              break;
            case 5:
              startActivity(new Intent(mActivity, CouponActivity.class));
              break;
          }
        }
      });
      return convertView;
    }
  }

  private void getNotice(View view) {
    tv_notify_msg = (TextView) view.findViewById(R.id.tv_notify_msg);
    // Stops a previous rotation before the new notice list is fetched.
    mHandler.removeMessages(NOTICE_CODE);
    getNetData("/api/activity/showNotice", getHashMap(), new MyRequestCallBack() {
      @Override public void succeed(String result) {
        NoticeBean noticeBean = JsonUtils.parseJson(result, NoticeBean.class);
        noticeList = noticeBean.noticeList;
        // Rotation starts only when at least one notice exists, so the modulo in the Handler has a
        // non-zero size.
        if (noticeList != null && noticeList.size() > 0) {
          mHandler.sendEmptyMessage(NOTICE_CODE);
          //开启消息
          tv_notify_msg.setSelected(true);
          tv_notify_msg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // Opens the notice shown at click time, using the current noticePosition.
              startActivity(new Intent(mActivity, WebActivity.class)
                  .putExtra("webUrl", "http://static.shop.example/merchant/banner/bulletinBoard.html?id=" + noticeList.get(noticePosition).id + "&host=" + HttpUrl.getInstance().PATH));
            }
          });
        }
      }
    });
  }

  /**
   * @param isClean 是否清除之前的数据
   */
  public void getCommodityData(final boolean isClean) {
    // A clean load resets pageNo to 0 so the pre-increment requests page 1; otherwise it requests
    // the next page, for example 2 after 1.
    if (isClean) {
      pageNo = 0;
    }
    HashMap<String, String> tempHashMap = getHashMap();
    tempHashMap.put("type", "4");
    tempHashMap.put("pageNo", (++pageNo) + "");
    getNetData("/api/products/commonProductList", tempHashMap, new MyRequestCallBack() {
      @Override public void succeed(String result) {
        try {
          final List<CommodityEntity> getList = CommodityListEntity.paramsJson(result).getData();
          // A clean load ends the refresh and empties the list before new items are added.
          if (isClean) {
            xRecylerViewList.refreshComplete();
            commodityList.clear();
          } else {
            xRecylerViewList.loadMoreComplete();
            // End of list is flagged only when more than one item is already shown and the new
            // page is empty.
            if (commodityList.size() > 1) {
              if (getList.size() == 0) {
                xRecylerViewList.setNoMore(true);
              }
            }
          }
          commodityList.addAll(getList);
          commodityListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
          toast("请刷新重试");
          e.printStackTrace();
        }
      }

      @Override public void error(String result) {
        toast("网络一次请重试:55");
        // Refresh is ended only for clean loads, while load-more is ended in both cases.
        if (isClean) xRecylerViewList.refreshComplete();
        xRecylerViewList.loadMoreComplete();
      }
    }, false);
  }

  private void showPPPHomeLayer(final HomeBean.SecKillBean homeLayer) {
    // Shows the full-screen layer with its picture; a tap routes like a banner and closes it, and
    // iv_close also hides it.
    rl_layer.setVisibility(View.VISIBLE);
    MsLoadImage.loadImage(homeLayer.picture, iv_bg);
    rl_layer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        clickImage(homeLayer);
        rl_layer.setVisibility(View.GONE);
      }
    });
  }
}
