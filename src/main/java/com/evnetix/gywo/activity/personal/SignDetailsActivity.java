/*
 * Shows a paged list of points records in an XListView: either the full points history or only
 * sign-in awards. The boolean "isAll" extra makes that choice, and it also picks the title, the
 * endpoint and which list field of the reply is read. Pull-to-refresh and load-more both go
 * through getNetData, which tracks the page number and appends each page to mList. The adapter is
 * created on the first successful load and notified on later ones.
 */
package com.evnetix.gywo.activity.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.SignBean;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SignDetailsActivity extends BaseActivity {

    @ViewInject(R.id.tv_sign_null) TextView tv_sign_null;
    @ViewInject(R.id.head) HeadView head;
    @ViewInject(R.id.xlv) XListView xlv;
    /**
     * page holds the last page number loaded, and 0 means none yet. The first request therefore
     * sends pageNo=1.
     */
    private int page = 0;
    /**
     * Holds the records of every page loaded since the last refresh.
     */
    private List<SignBean> mList = new ArrayList<>();
    SignDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_list);
        x.view().inject(mActivity);
        addListener();
    }

    @Override
    protected void addListener() {
        // isAll picks the title here and, in getNetData, the endpoint and the reply field.
        head.setBack(1, getIntent().getBooleanExtra("isAll", false) ? "积分明细" : "签到送积分", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });

        // Pull-down refresh is always on, while load-more is switched after each page according to
        // that page's size.
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNetData(true);
            }

            @Override
            public void onLoadMore() {
                getNetData(false);
            }
        });
        getNetData(true);
    }

    private void getNetData(boolean isFresh){//全部/签到送积分 数据
        if (isFresh) {
            // Resetting to 0 makes the request below send page 1.
            page = 0;
        }
        Map<String, String> hashMap = getHashMap();
        // page advances only when the request succeeds.
        final int pageNo = page + 1;
        hashMap.put("pageNo", "" + pageNo);
        hashMap.put("endClientId", app.uId);
        getNetData(getIntent().getBooleanExtra("isAll", false) ? "/api/endClientOrder/queryIntegralRecords" : "/api/integral/querySignIntegralDetail",hashMap , new MyRequestCallBack() {
            @Override
            public void succeed(String json) {
                page = pageNo;
                // A page-1 reply replaces the list, so a refresh drops the earlier pages only once
                // new data arrives.
                if (page == 1) {
                    mList.clear();
                }
                lvLoadSucceed(xlv);
                SignBean signBean = JsonUtils.parseJson(json, SignBean.class);
                if(getIntent().getBooleanExtra("isAll", false)) {
                    // The empty text appears only when the first page comes back empty. An empty
                    // later page keeps the rows already shown.
                    if (page == 1 && (signBean.records.size() == 0)) {
                        tv_sign_null.setVisibility(View.VISIBLE);
                    } else {
                        tv_sign_null.setVisibility(View.GONE);
                    }
                    // A page of fewer than 10 rows counts as the last one. For example, 7 rows
                    // turn load-more off, while exactly 10 keep it on, so one more request may
                    // return an empty page.
                    if (signBean.records.size() < 10) {
                        xlv.setPullLoadEnable(false);
                    } else {
                        xlv.setPullLoadEnable(true);
                    }
                    mList.addAll(signBean.records);
                }else{
                    if (page == 1 && (signBean.data.size() == 0)) {
                        tv_sign_null.setVisibility(View.VISIBLE);
                    } else {
                        tv_sign_null.setVisibility(View.GONE);
                    }
                    if (signBean.data.size() < 10) {
                        xlv.setPullLoadEnable(false);
                    } else {
                        xlv.setPullLoadEnable(true);
                    }
                    mList.addAll(signBean.data);
                }

                // No adapter is set until the first data arrives.
                if (adapter == null) {
                    adapter = new SignDetailsAdapter(mActivity, mList);
                    xlv.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * Binds each SignBean to an item_sign_details row, reusing convertView when one is given.
     */
    private class SignDetailsAdapter extends LVBaseAdapter<SignBean> {

        public SignDetailsAdapter(Context context, List<SignBean> mList) {
            super(context, mList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_sign_details, null);
            }
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tvIntegral = (TextView) convertView.findViewById(R.id.tv_integral);

            tvTitle.setText(mList.get(position).description);
            tvTime.setText(mList.get(position).createTime);
            // Type "0" is shown as a gain in dark grey with a plus sign. Any other type is shown
            // as a deduction in red with a minus sign.
            if (mList.get(position).type.equals("0")){//加
                tvIntegral.setTextColor(0xff333333);
                tvIntegral.setText("+"+mList.get(position).integral);
            }else{
                tvIntegral.setTextColor(0xffff0000);
                tvIntegral.setText("-"+mList.get(position).integral);
            }
            return convertView;
        }
    }

}
