/*
 * Shows the flash-sale sessions of one sale as a row of tabs, lists the products of the selected
 * session with a live countdown, and lets the user add in-progress products to the local cart.
 * onCreate reads the sale id from the intent, shows the cart badge and calls getSeckillTime, which
 * builds the tabs and picks a default session. getSeckillDetailsFormTime loads that session into
 * secKillBean, restarts the countdown and builds a new SeckillAdapter. The handler then ticks once
 * per sumTime, moving the session from not started to in progress to ended and pushing that status
 * into the adapter. The cart badge is recounted from the local database after each add and after
 * an OK result from the cart screen.
 */
package com.evnetix.gywo.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.WebActivity;
import com.evnetix.gywo.activity.shopcart.CartActivity;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.CommodityBean;
import com.evnetix.gywo.entity.HomeBean;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MsLoadImage;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.util.TimeUtils;
import com.evnetix.gywo.util.XDbUtils;
import com.evnetix.gywo.view.xList.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 秒杀活动列表
 */
public class SeckillActivity extends BaseActivity {

    /**
     * Cover picture, filled from the session-list response only when its picture path is not
     * empty.
     */
    @ViewInject(R.id.iv_cover)
    ImageView iv_cover;
    @ViewInject(R.id.xLv)
    XListView xLv;

    @ViewInject(R.id.ll_count_down_time)
    LinearLayout ll_count_down_time; //显示倒计时
    @ViewInject(R.id.tv_seckill_msg)
    TextView tv_seckill_msg; //显示消息
    @ViewInject(R.id.tv_hour)
    TextView tv_hour;
    @ViewInject(R.id.tv_minute)
    TextView tv_minute;
    @ViewInject(R.id.tv_second)
    TextView tv_second;
    /**
     * Tick length in milliseconds: the handler both adds it to secKillBean.sysTime and waits this
     * long before the next tick, so the local copy of server time advances in step with real time.
     */
    public int sumTime = 1000; //延迟的时间数
    public String sekkillId; //秒杀活动的id
    /**
     * Detail of the selected session, replaced by every detail response; the handler reads and
     * changes its sysTime and activityStatus on each tick.
     */
    HomeBean.SecKillBean secKillBean; //详情

    /**
     * getSeckillDetailsFormTime reads this field instead of taking a parameter, so every caller
     * sets it first; it stays null until a session list with entries arrives, which the refresh
     * listener checks.
     */
    String timeId; //场次的ID
    List<HomeBean.SecKillBean> dtSecKillTimes; //秒杀时间段
    @ViewInject(R.id.horisv)
    HorizontalScrollView horisv;
    @ViewInject(R.id.ll_seckill_time)
    LinearLayout ll_seckill_time;
    /**
     * Cleared at the start of getSeckillTime and set once an in-progress session has been
     * auto-selected, so only the first in-progress tab is chosen per load.
     */
    boolean isSelectIng;

    @ViewInject(R.id.tv_number)
    TextView tv_number;
    /**
     * Cart rows from the local database, reloaded by getLocationDbNumber to total the badge.
     */
    List<CommodityBean> mListDb;
    /**
     * Rebuilt on every detail response with that session's products; the handler changes its
     * activityStatus in place as the countdown passes the start or end time.
     */
    SeckillAdapter seckillAdapter;

    /**
     * Countdown driven by message 1000. Each tick advances the local server time by sumTime,
     * without reading the device clock, then shows the time left until startTime (status 0) or
     * endTime (status 1). formatDuring's result is split on ':' and its first three parts fill the
     * hour, minute and second views.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                // The first tick after a detail response is sent with no delay, yet it still adds
                // sumTime, so the display starts one tick ahead of the server's sysTime.
                secKillBean.sysTime = secKillBean.sysTime + sumTime;
                if (secKillBean.activityStatus == 0) { //未开始
                    long miss = secKillBean.startTime - secKillBean.sysTime;
                    if (miss > 0) { //没结束
                        String formatTime = TimeUtils.formatDuring(miss);
                        String[] times = formatTime.split(":");
                        tv_hour.setText(times[0]);
                        tv_minute.setText(times[1]);
                        tv_second.setText(times[2]);

                        mHander.sendEmptyMessageDelayed(1000, sumTime); //继续倒计时
                    } else if (miss <= 0) {
                        // At the start time the status is promoted to in progress locally, and a
                        // tick is sent at once, so the next pass counts down to endTime without
                        // waiting a second.
                        secKillBean.activityStatus = 1; //变成进行中的
                        mHander.sendEmptyMessage(1000);
                    }
                } else if (secKillBean.activityStatus == 1) { //秒杀中
                    long miss = secKillBean.endTime - secKillBean.sysTime;
                    if (miss > 0) { //没结束
                        String formatTime = TimeUtils.formatDuring(miss);
                        String[] times = formatTime.split(":");
                        tv_hour.setText(times[0]);
                        tv_minute.setText(times[1]);
                        tv_second.setText(times[2]);

                        mHander.sendEmptyMessageDelayed(1000, sumTime); //继续倒计时

                        // The adapter only needs switching on the first in-progress tick, so this
                        // check keeps notifyDataSetChanged from running every second.
                        if (seckillAdapter.activityStatus == 0) { //列表的秒杀状态改为1
                            seckillAdapter.activityStatus = 1;
                            seckillAdapter.notifyDataSetChanged();
                        }
                    } else if (miss <= 0) {
                        // At endTime the session and the list both become ended, the countdown is
                        // hidden and no new tick is posted, so the chain stops.
                        secKillBean.activityStatus = 2;
                        seckillAdapter.activityStatus = 2;
                        seckillAdapter.notifyDataSetChanged();
                        tv_seckill_msg.setText("活动已结束,请等候下一次秒杀");
                        ll_count_down_time.setVisibility(View.GONE);
                        mHander.removeMessages(1000);
                    }
                } else {
                    // Any other status counts as ended: the countdown is hidden and pending ticks
                    // are dropped.
                    tv_seckill_msg.setText("活动已结束,请等候下一次秒杀");
                    ll_count_down_time.setVisibility(View.GONE);
                    mHander.removeMessages(1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seckill_list);
        // Fills the @ViewInject fields and binds the @Event click handler; it must come after
        // setContentView so that the views exist.
        x.view().inject(mActivity);
        xLv.setPullLoadEnable(false); //禁止上拉加载
        xLv.setPullRefreshEnable(true); //能够下拉刷新

        xLv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads only the current session's detail; with no timeId it shows a
                // message, settles the list through lvLoadSucceed and sends no request.
                if (TextUtil.isEmpty(timeId)) {
                    toast("没有可用的秒杀活动");

                    lvLoadSucceed(xLv);
                    return;
                }
                // Null means no tab label is rewritten; the response still restarts the countdown
                // and replaces the adapter.
                getSeckillDetailsFormTime(null);
            }

            @Override
            public void onLoadMore() {
            }
        });

        // Sale id used as a parameter by both requests, so it is read before getSeckillTime runs.
        sekkillId = getIntent().getStringExtra("sekkillId");

        getLocationDbNumber(); //显示数据库的数量

        getSeckillTime();
    }

    /**
     * 获取秒杀的时间段
     */
    private void getSeckillTime() {
        // Reset so that this load may auto-select a tab again.
        isSelectIng = false;
        Map<String, String> params = getHashMap();
        params.put("sekkillId", sekkillId); //秒杀活动的id

        getNetData("/api/seckill/querySecKillInfoTimesDt", params, new MyRequestCallBack() {
            @Override
            public void error(String message) {
                toast("网络请求错误,请重新点击时间段");
            }

            @Override
            public void succeed(String response) {
                HomeBean homeBean = JsonUtils.parseJson(response, HomeBean.class);
                dtSecKillTimes = homeBean.dtSecKillTimes;
                if (!TextUtil.isEmpty(homeBean.imgUrl.picture)) {
                    ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(homeBean.imgUrl.picture), iv_cover);
                }

                // With an empty list no tabs are built, timeId is not set and no countdown starts.
                if (dtSecKillTimes.size() == 0) {
                    toast("没有可用的秒杀数据,请返回关闭");
                    return;
                }

                // Old tabs are removed so that a reload does not append a second row.
                ll_seckill_time.removeAllViews();
                //添加TextView
                int size = dtSecKillTimes.size();
                boolean isStart = false;
                // This pass only decides the default-selection rule: the first in-progress session
                // if there is one, otherwise the first session in the list.
                for (int i = 0; i < size; i++) { //判断里面有没有进行中的
                    if (dtSecKillTimes.get(i).activityStatus == 1) {
                        isStart = true;
                        break;
                    }
                }

                int timesNumber = dtSecKillTimes.size();

                for (int i = 0; i < timesNumber; i++) {
                    final TextView textView = new TextView(mActivity);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // No session in progress: tab 0 is highlighted and its detail fetched whatever
                    // its status; for statuses 2, 2, 0 the first, already ended session is shown.
                    if (!isStart) {
                        if (i == 0) {
                            textView.setBackgroundColor(0xfff94b34);
                            timeId = dtSecKillTimes.get(i).seckilltimeId;

                            getSeckillDetailsFormTime(textView);
                        } else {
                            textView.setBackgroundColor(0xff333333);
                        }
                    } else {
                        // isSelectIng keeps the selection on the first in-progress tab; for
                        // statuses 2, 1, 1 only index 1 is highlighted and fetched.
                        if (!isSelectIng && dtSecKillTimes.get(i).activityStatus == 1) {

                            // Tabs past index 3 may lie off screen, so after the next layout the
                            // scroll view moves 90 dp for each preceding tab, e.g. 450 dp in
                            // pixels for index 5; the listener removes itself so it runs once.
                            if (i > 3) {
                                final int finalI1 = i;
                                horisv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        horisv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        horisv.smoothScrollBy(DensityUtil.dip2px(90) * finalI1, 0);
                                    }
                                });
                            }

                            textView.setBackgroundColor(0xfff94b34);
                            timeId = dtSecKillTimes.get(i).seckilltimeId;

                            // The tab is passed along so that the detail response can rewrite its
                            // label with the newer status.
                            getSeckillDetailsFormTime(textView);

                            isSelectIng = true;
                        } else {
                            textView.setBackgroundColor(0xff333333);
                        }
                    }
                    textView.setGravity(Gravity.CENTER);
                    // Label is the start time as hour and minute, plus a second line for coming
                    // soon, in progress or ended.
                    String time = TimeUtils.getTime(dtSecKillTimes.get(i).startTime, TimeUtils.DATE_FORMAT_H_m);
                    if (dtSecKillTimes.get(i).activityStatus == 0) { //未开始
                        textView.setText(time + "\n即将开始");
                    } else if (dtSecKillTimes.get(i).activityStatus == 1) { //进行中
                        textView.setText(time + "\n秒杀中");
                    } else { //结束了
                        textView.setText(time + "\n已经结束");
                    }

                    textView.setPadding(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15), 0);
                    textView.setTextColor(getResources().getColor(R.color.baise));

                    // The loop index is copied for the listener; it matches the child index
                    // because the row was cleared and tabs are added in list order.
                    final int finalI = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click changes the session and the highlight but leaves isSelectIng
                            // alone; highlighting compares child indexes with finalI, so it relies
                            // on the row holding only these tabs.
                            timeId = dtSecKillTimes.get(finalI).seckilltimeId; //选中的时间场次ID

                            //秒杀某个场次的详情
                            getSeckillDetailsFormTime(textView);

                            //颜色的变换
                            int childCount = ll_seckill_time.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childAt = ll_seckill_time.getChildAt(i);
                                if (finalI == i) {
                                    childAt.setBackgroundColor(0xfff94b34);
                                } else {
                                    childAt.setBackgroundColor(0xff333333);
                                }
                            }
                        }
                    });
                    // Each tab is as wide as its label and as tall as the row.
                    ll_seckill_time.addView(textView, layoutParams);
                }
            }
        });
    }

    /**
     * 获取本地数据库的数量
     */
    private void getLocationDbNumber() {
        try {
            // Every cart row in the local database; the badge is hidden when the query gives null
            // or the quantities add up to 0.
            mListDb = app.getDB().findAll(CommodityBean.class);
            if (mListDb == null) {
                tv_number.setVisibility(View.GONE);
                return;
            }

            int bigNumber = 0;
            for (CommodityBean bean : mListDb) {
                // Quantities are summed across rows, e.g. rows holding 2 and 3 give a badge of 5.
                bigNumber += bean.quantity;
            }

            if (bigNumber == 0) {
                tv_number.setVisibility(View.GONE);
            } else {
                tv_number.setVisibility(View.VISIBLE);
                tv_number.setText(bigNumber + "");
            }
        } catch (DbException e) {
            // A database error leaves the badge as it was.
            e.printStackTrace();
        }
    }

    /**
     * 获取某个切换之后的数据--或者不切换的数据
     */
    private void getSeckillDetailsFormTime(final TextView textView) {
        // Stops the old session's countdown at once, so it cannot tick on stale data while the
        // request is pending.
        mHander.removeMessages(1000);

        Map<String, String> params = getHashMap();
        params.put("sekkillId", sekkillId); //秒杀活动的id
        // Taken from the field, so callers set timeId before calling.
        params.put("timeId", timeId); //时间场次的id

        getNetData("/api/seckill/querySecKillInfoTimeDetailDt", params, new MyRequestCallBack() {
            @Override
            public void error(String message) {
                // On failure only the list's refresh state is settled; the countdown stays stopped
                // and the previous adapter remains.
                lvLoadSucceed(xLv);
            }

            @Override
            public void succeed(String response) {
                lvLoadSucceed(xLv);

                // Replaces the shared detail that the handler works on.
                secKillBean = JsonUtils.parseJson(response, HomeBean.SecKillBean.class);
                // textView is null on pull-to-refresh; otherwise the tab that triggered the
                // request is relabelled from this response.
                if (textView != null) {
                    String time = TimeUtils.getTime(secKillBean.startTime, TimeUtils.DATE_FORMAT_H_m);
                    if (secKillBean.activityStatus == 0) { //未开始
                        textView.setText(time + "\n即将开始");
                    } else if (secKillBean.activityStatus == 1) { //进行中
                        textView.setText(time + "\n秒杀中");
                    } else { //结束了
                        textView.setText(time + "\n已经结束");
                    }
                }

                // Removing first ensures only one tick chain runs before a new one starts with an
                // immediate message.
                mHander.removeMessages(1000);
                if (secKillBean.activityStatus == 0) { //未开始
                    ll_count_down_time.setVisibility(View.VISIBLE);
                    tv_seckill_msg.setText("秒杀即将开始,做好准备!");

                    mHander.sendEmptyMessage(1000);
                } else if (secKillBean.activityStatus == 1) { //进行中
                    ll_count_down_time.setVisibility(View.VISIBLE);
                    tv_seckill_msg.setText("秒杀中,赶快下手!");

                    mHander.sendEmptyMessage(1000);
                } else {
                    tv_seckill_msg.setText("秒杀活动已经结束");
                    ll_count_down_time.setVisibility(View.GONE);
                    mHander.removeMessages(1000);
                }

                // A new adapter per response, seeded with the session status that the handler
                // later updates in place.
                seckillAdapter = new SeckillAdapter(mActivity, secKillBean.products);
                seckillAdapter.activityStatus = secKillBean.activityStatus;
                xLv.setAdapter(seckillAdapter);
            }
        });
    }

    /**
     * Renders one product row per entry; prices, progress bar and button all follow the
     * session-wide activityStatus rather than a per-product status.
     */
    private class SeckillAdapter extends LVBaseAdapter<CommodityEntity> {

        public int activityStatus = 0; //0代表未开始,1代表开始,其他代表已经结束

        public SeckillAdapter(Context context, List<CommodityEntity> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in; its child views are
            // looked up again on every call.
            if (convertView == null)
                convertView = View.inflate(mActivity, R.layout.item_seckill, null);

            ImageView iv_commodity = (ImageView) convertView.findViewById(R.id.iv_commodity); //商品的图片
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name); //商品的名称
            final TextView tv_subject = (TextView) convertView.findViewById(R.id.tv_subject); //商品的主题
            TextView tv_specification = (TextView) convertView.findViewById(R.id.tv_specification); //商品的规则

            TextView tv_sell_number = (TextView) convertView.findViewById(R.id.tv_sell_number); //已抢份数
            final TextView tv_seckill_state = (TextView) convertView.findViewById(R.id.tv_seckill_state);
            final ImageView iv_scale = (ImageView) convertView.findViewById(R.id.iv_scale);
            TextView tv_seckill_number = (TextView) convertView.findViewById(R.id.tv_seckill_number);
            TextView tv_commodity_money = (TextView) convertView.findViewById(R.id.tv_commodity_money);
            TextView tv_seckill_money = (TextView) convertView.findViewById(R.id.tv_seckill_money);
            final RelativeLayout rl_seckill_process = (RelativeLayout) convertView.findViewById(R.id.rl_seckill_process);
            TextView tv_seckill_start = (TextView) convertView.findViewById(R.id.tv_seckill_start);
            TextView tv_go = (TextView) convertView.findViewById(R.id.tv_go);

            tv_seckill_number.setVisibility(View.GONE); //不显示秒杀数量

            // Tapping the row opens the product's web detail page, with productId, partnerId and
            // the app's siteId as query parameters.
            convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, WebActivity.class);
                    intent.putExtra("webUrl", HttpUrl.URL_PATH
                            + "/web/product/seckilldetail/h5?" +
                            "productId=" + list.get(position).getProductId() + "&" +
                            "partnerId=" + list.get(position).partnerId + "&" +
                            "siteId=" + app.siteId
                    );
                    startActivity(intent);
                }
            });

            MsLoadImage.loadImage(list.get(position).getPrimeImageUrl(), iv_commodity); //商品的图片
            tv_name.setText(list.get(position).getName()); //商品名称
            // An empty subtitle is made INVISIBLE, so the row keeps its space.
            if (TextUtil.isEmpty(list.get(position).getSubtitle())) {
                tv_subject.setVisibility(View.INVISIBLE);
            } else {
                tv_subject.setVisibility(View.VISIBLE);
                tv_subject.setText(list.get(position).getSubtitle()); //主题
            }
            tv_specification.setText(list.get(position).feature);

            //活动前的金额
            tv_commodity_money.setText("￥" + list.get(position).getSellingPrice());
            // A zero activity price, written in any of these three string forms, hides the flash
            // price and leaves only the regular price.
            if (list.get(position).activityPrice.toString().equals("0.00")
                    || list.get(position).activityPrice.toString().equals("0.0")
                    || list.get(position).activityPrice.toString().equals("0")) {
                tv_seckill_money.setVisibility(View.GONE);
            } else {
                tv_seckill_money.setVisibility(View.VISIBLE);
                tv_seckill_money.setText("￥" + list.get(position).activityPrice.toString()); //秒杀的金额
            }

            //根据活动状态显示
            if (activityStatus == 1) { //秒杀中
                tv_commodity_money.setTextColor(0xfff94b34);

                // While in progress, products with stock get a filled progress bar; those without
                // stock get a grey bar labelled sold out.
                if (list.get(position).getStorageQty() > 0) {
                    tv_sell_number.setVisibility(View.VISIBLE);
                    tv_sell_number.setText("已抢" + list.get(position).soldNum + "件"); //抢购数量
                    rl_seckill_process.setVisibility(View.VISIBLE);
                    iv_scale.setVisibility(View.VISIBLE);

                    tv_seckill_start.setVisibility(View.INVISIBLE);

                    rl_seckill_process.setBackgroundResource(R.drawable.sk_shap_orange_scale_bg);
                    tv_go.setBackgroundResource(R.drawable.sk_shap_orange_f94b34);
                    tv_go.setText("马上抢>");
                    // The bar's width is known only after layout, so the fill is sized in a
                    // listener that removes itself after one call.
                    rl_seckill_process.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            rl_seckill_process.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int width = rl_seckill_process.getWidth();
                            // Share of the activity quantity already sold: at 0.8 or more the
                            // nearly-sold-out label shows, and the fill takes that share of the
                            // bar, e.g. 0.8 of 500 px gives 400 px.
                            double number = list.get(position).soldNum / list.get(position).activityQty;

                            if (number >= 0.8) {
                                tv_seckill_state.setVisibility(View.VISIBLE);
                                tv_seckill_state.setText("即将售罄");
                            } else {
                                tv_seckill_state.setVisibility(View.INVISIBLE);
                            }

                            ViewGroup.LayoutParams layoutParams = iv_scale.getLayoutParams();
                            layoutParams.width = (int) (width * number);
                            iv_scale.setLayoutParams(layoutParams);
                        }
                    });
                } else {
                    tv_sell_number.setVisibility(View.VISIBLE);
                    tv_sell_number.setText("已抢" + list.get(position).soldNum + "件"); //抢购数量
                    rl_seckill_process.setVisibility(View.VISIBLE);
                    tv_seckill_start.setVisibility(View.INVISIBLE);

                    iv_scale.setVisibility(View.INVISIBLE);
                    tv_seckill_state.setVisibility(View.VISIBLE);
                    tv_seckill_state.setText("已售罄");

                    rl_seckill_process.setBackgroundResource(R.drawable.sk_shap_orange_b3b3b3);
                    tv_go.setBackgroundResource(R.drawable.sk_shap_orange_b3b3b3);
                    tv_go.setText("马上抢>");
                }
            } else if (activityStatus == 0) { //未开始
                // Not started: the progress area is hidden, the product's secDes text is shown
                // instead, and the button reads as a look-around link.
                tv_commodity_money.setTextColor(0xff36b24b);

                tv_sell_number.setVisibility(View.INVISIBLE); //已抢件数
                rl_seckill_process.setVisibility(View.INVISIBLE);
                tv_seckill_start.setVisibility(View.VISIBLE);
                tv_seckill_start.setText(list.get(position).secDes);

                tv_go.setBackgroundResource(R.drawable.sk_shap_orange_36b24b);
                tv_go.setText("去看看>");
            } else { //已经结束
                // Ended: sold count and a grey bar labelled ended, with a greyed button.
                tv_commodity_money.setTextColor(0xfff94b34);

                tv_sell_number.setVisibility(View.VISIBLE); //已抢件数
                tv_sell_number.setText("已抢" + list.get(position).soldNum + "件"); //抢购数量
                rl_seckill_process.setVisibility(View.VISIBLE);
                tv_seckill_start.setVisibility(View.INVISIBLE);

                iv_scale.setVisibility(View.INVISIBLE);
                tv_seckill_state.setVisibility(View.VISIBLE);
                tv_seckill_state.setText("已结束");

                rl_seckill_process.setBackgroundResource(R.drawable.sk_shap_orange_b3b3b3);
                tv_go.setBackgroundResource(R.drawable.sk_shap_orange_b3b3b3);
                tv_go.setText("马上抢>");
            }

            // The status is read when the button is clicked, so a row drawn before the countdown
            // changed still acts on the current status.
            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityStatus == 0) {
                        Intent intent = new Intent(mActivity, WebActivity.class);
                        intent.putExtra("webUrl", HttpUrl.URL_PATH
                                + "/web/product/seckilldetail/h5?" +
                                "productId=" + list.get(position).getProductId() + "&" +
                                "partnerId=" + list.get(position).partnerId + "&" +
                                "siteId=" + app.siteId
                        );
                        startActivity(intent);
                    } else if (activityStatus == 1) {
                        if (list.get(position).getStorageQty() > 0) {
                            // Opens a quantity dialog; the chosen number is written to the local
                            // cart and the badge recounted only when addCommodity returns true,
                            // while false shows a message that the product is already in the cart.
                            XDbUtils.showCommodityCartDialog(mActivity, list.get(position), xLv, new XDbUtils.AddLocahostNumber() {
                                @Override
                                public void onLocahostNumber(double number) {
                                    if ( XDbUtils.addCommodity(list.get(position),number))
                                    {
                                        toast("加入购物车成功");
                                        getLocationDbNumber(); //显示数据库的数量
                                    } else
                                    {
                                        toast("您已经添加过该商品了,请到购物车结算");
                                    }
                                }
                            },"加入购物车");
                        } else {
                            toast("该件商品已没有库存,请关注其他商品。");
                        }
                    } else {
                        toast("活动已经结束");
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Bound through the xUtils injection in onCreate; request code 11 links the cart screen to
     * onActivityResult.
     */
    @Event(value = {R.id.iv_back, R.id.rl_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_right: //打开购物车
                startActivityForResult(new Intent(mActivity, CartActivity.class), 11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the cart screen recounts the badge.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            getLocationDbNumber(); //显示数据库的数量
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the handler stops updating this activity's views once it is
        // destroyed.
        mHander.removeMessages(1000);
        super.onDestroy();
    }
}
