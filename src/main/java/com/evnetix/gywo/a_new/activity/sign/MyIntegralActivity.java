/*
 * Shows the merchant's sign-in points screen: a header with the points total, a sign button and a
 * strip of sign-in days, above a paged list of point changes. Opening the screen and
 * pull-to-refresh both run the same three requests: history page 1, the total, and the sign-in
 * strip. Tapping the sign button sends the sign request and, on success, runs those three again.
 * The isSign flag is shared: the strip renderer sets it when today's entry is signed, and the
 * button checks it to refuse a second sign-in.
 */
package com.evnetix.gywo.a_new.activity.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.MsWebActivity;
import com.evnetix.gywo.a_new.activity.order.OrderDetailsActivity;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.IntegralBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class MyIntegralActivity extends BaseActivity {

    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.xlv)
    XListView xlv;

    /**
     * Created on the first successful history reply and reused after that, so later pages only
     * notify it.
     */
    private IntegralAdapter adapter;
    /**
     * Last requested page. 0 means nothing has been requested yet, and each history request
     * increments it before sending.
     */
    int pageNum = 0;
    /**
     * Backing list for the adapter. The same instance is cleared and appended, so the adapter sees
     * every change.
     */
    List<IntegralBean> mList = new ArrayList<>();

    /**
     * These header views are found once in addListener and reused by every callback that updates
     * the header.
     */
    TextView tv_integral;
    LinearLayout ll_integral;
    ImageView iv_integral;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_my_integral);
    }

    @Override
    protected void addListener() {
        setMsTheme();

        head.setBack(1, "签到", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });

        // The header is inflated separately and added as an XListView header, so it scrolls with
        // the history rows.
        View topView = View.inflate(mActivity, R.layout.activity_new_my_integral_top, null);

        tv_integral = (TextView) topView.findViewById(R.id.tv_integral);
        ll_integral = (LinearLayout) topView.findViewById(R.id.ll_integral);
        iv_integral = (ImageView) topView.findViewById(R.id.iv_integral);

        xlv.addHeaderView(topView);

        // Opens the points rules page in the in-app web view.
        topView.findViewById(R.id.iv_guize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, MsWebActivity.class)
                        .putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantIntegralRule?server=M")));
            }
        });

        iv_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSign comes only from the strip, which sets it when today's entry is marked
                // signed, so a tap before the strip has loaded still sends the request.
                if (isSign) {
                    toast("您已签到");
                    return;
                }
                // Sent as a GET request with only the base parameters from getParamsMap.
                getNetData(HttpMethod.GET, "/api/app/merchant/mchinfo/insertMchInfoSign", getParamsMap(), new MyRequestCallBack() {
                    @Override
                    public void error(String errorMessage) {
                        super.error(errorMessage);
                        // A failed sign-in leaves the flag false, so the user can tap again.
                        isSign = false;
                    }

                    @Override
                    public void succeed(String message) {
                        // Reloads history from page 1, the total and the strip; the strip reload
                        // is what sets isSign, while the button image is switched here straight
                        // away.
                        getNetData(true);
                        getIntegralDetails();
                        getIntegralListDetails();
                        iv_integral.setImageResource(R.mipmap.icon_new_my_integral_btn_n);
                    }
                }, null, null);
            }
        });

        // Pull-to-refresh reloads all three parts; load-more asks only for the next history page.
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNetData(true);
                getIntegralDetails();
                getIntegralListDetails();
            }

            @Override
            public void onLoadMore() {
                getNetData(false);
            }
        });


        getNetData(true);
        getIntegralDetails();
        getIntegralListDetails();
    }

    /**
     * Set to true only by the strip renderer and set to false only by a failed sign request.
     */
    boolean isSign = false;

    /**
     * 签到积分列表数据
     */
    private void getIntegralListDetails() {
        // Rebuilds the sign-in strip from data.details in the reply.
        getNetData("/api/app/merchant/mchinfo/findMchInfoSign", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String message) {
                List<IntegralBean> integralList = JsonUtils.parseJson(message, IntegralBean.class).data.details;
                // An empty or missing list hides the whole strip and shows a toast, and isSign is
                // left as it was.
                if (integralList == null || integralList.size() == 0) {
                    toast("没有可用的签到积分列表数据");
                    ll_integral.setVisibility(View.GONE);
                    return;
                } else {
                    ll_integral.setVisibility(View.VISIBLE);
                }

                // Cleared before adding, so a refresh replaces the strip instead of doubling it.
                ll_integral.removeAllViews();

                int len = integralList.size();
                for (int i = 0; i < len; i++) {

                    View view = View.inflate(mActivity, R.layout.activity_new_my_integral_child, null);

                    // This local tv_integral shadows the header field of the same name, so the
                    // lines below style the day cell, not the total.
                    TextView tv_integral = (TextView) view.findViewById(R.id.tv_integral);
                    LinearLayout ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
                    ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
                    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

                    tv_integral.setText(integralList.get(i).integral);
                    tv_time.setText(integralList.get(i).createTime);

                    // Signed days get the filled icon, white points text and the theme background.
                    // Unsigned days get the grey style.
                    if (integralList.get(i).sign) {
                        iv_cover.setImageResource(R.mipmap.icon_new_integral_y);
                        // Only a signed entry whose createTime equals the literal used for today
                        // highlights its time, switches the header button image and sets isSign.
                        if (integralList.get(i).createTime.equals("今日")) {//是否今日签到
                            tv_time.setTextColor(getResources().getColor(R.color.liu3));
                            iv_integral.setImageResource(R.mipmap.icon_new_my_integral_btn_n);
                            isSign = true;
                        } else {
                            tv_time.setTextColor(getResources().getColor(R.color.liu9));
                        }
                        tv_integral.setTextColor(getResources().getColor(R.color.baise));
                        ll_bg.setBackgroundResource(R.drawable.rectangle_theme_min);
                    } else {
                        tv_time.setTextColor(getResources().getColor(R.color.liu9));
                        iv_cover.setImageResource(R.mipmap.icon_new_integral_n);
                        tv_integral.setTextColor(getResources().getColor(R.color.liu3));
                        ll_bg.setBackgroundResource(R.drawable.rectangle_f0f0f0_min);
                    }

                    // Each day cell wraps its content and gets an 11dp right margin, converted to
                    // pixels for the device density.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, DensityUtil.dip2px(11), 0);
                    ll_integral.addView(view, layoutParams);
                }
            }
        });
    }


    /**
     * 获取我的积分总数
     */
    private void getIntegralDetails() {
        // Shows data.mchIntegral from the reply, falling back to "0" when that field is missing.
        getNetData("/api/app/merchant/mchinfo/findMchInfoIntegral", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject object = jsonObject.getJSONObject("data");
                    String integral = object.optString("mchIntegral", "0");
                    tv_integral.setText(integral);
                } catch (JSONException e) {
                    tv_integral.setText("0");
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 获取积分明细列表数据
     * flag  是否下拉刷新 true下拉   false 上拉加载
     */
    private void getNetData(boolean flag) {
        // A refresh resets the counter so that the pre-increment below yields page 1. Loading more
        // continues from the last page, for example page 2 after page 1.
        if (flag) {
            pageNum = 0;
        }
        Map<String, String> map = getParamsMap();
        // Captured for each request, so the reply knows which page it answers even if pageNum has
        // moved on.
        final int requestPage = ++pageNum;
        map.put("pageNum", requestPage + "");//页码 ; 开始页码1
        map.put("pageSize", "10");
        getNetData("/api/app/merchant/mchinfo/findMchInfoIntegralDetails", map, new MyRequestCallBack() {
             @Override
            public void succeed(String message) {
                // Page 1 replaces the list and any later page is appended. The page number is the
                // one this request was sent with.
                if (requestPage == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);
                 List<IntegralBean> list =  JsonUtils.parseJson(message, IntegralBean.class).data.pageInfo.list;

                // A short page marks the end: 10 rows keep load-more on, while 7 rows turn it off.
                // A full last page leaves it on, so the next load gets 0 rows and turns it off
                // then.
                if (list.size() < 10) {
                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }

                mList.addAll(list);

                // The first reply creates the adapter over mList. Later replies only notify it,
                // because mList is changed in place.
                if (adapter == null) {
                    adapter = new IntegralAdapter(mActivity, mList);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class IntegralAdapter extends LVBaseAdapter<IntegralBean> {

        public IntegralAdapter(Context context, List<IntegralBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_new_my_integral_list, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);

            // Rows with an order number open that order's details; rows without one ignore the
            // tap.
            convertView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//商品单号跳转
                    if (!TextUtils.isEmpty(list.get(position).mchOrderNo)) {
                        startActivity(new Intent(mActivity, OrderDetailsActivity.class)
                                .putExtra("ordOrderNo", list.get(position).mchOrderNo));
                    }
                }
            });

            tv_title.setText(list.get(position).integralStatusName);
            tv_time.setText(list.get(position).createTime);
            // IN entries show "+" before the amount in the normal color, and every other type
            // shows "-" in red. The amount string is printed after the sign as received.
            if (list.get(position).integralType.equals("IN")) {
                tv_integral.setTextColor(getResources().getColor(R.color.liu3));
                tv_integral.setText("+" + list.get(position).mchIntegral);
            } else {
                tv_integral.setTextColor(getResources().getColor(R.color.hongse));
                tv_integral.setText("-" + list.get(position).mchIntegral);
            }
            return convertView;
        }

    }
}
