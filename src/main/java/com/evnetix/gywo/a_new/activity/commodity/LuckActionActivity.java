/*
 * Shows the paged product list of one promotion, taking its title, message, id and type from
 * intent extras. addListener wires the header and the pull-to-refresh list, then requests page 1.
 * getNetData builds the request parameters, and its callback fills the shared mList that the
 * adapter displays. pageNum is shared between request and callback, so the callback reads it to
 * tell a first page, which clears the list, from a later one. A failed request closes the screen,
 * and every close reports RESULT_OK to the caller.
 */
package com.evnetix.gywo.a_new.activity.commodity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.adapter.CommodityListAdapter;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.CommodityListBean;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.view.BackHeadView;
import com.evnetix.gywo.view.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class LuckActionActivity extends BaseActivity {
	@ViewInject(R.id.head)
	BackHeadView head;
	@ViewInject(R.id.tv_activity_msg)
	TextView tv_activity_msg;
	@ViewInject(R.id.xlv)
	XListView xlv;
	@ViewInject(R.id.tv_error)
	TextView tv_error;
	/**
	 * Created on the first page that has items; later pages only notify it.
	 */
	CommodityListAdapter adapter;
	/**
	 * Last page requested, counting from 1; reset to 0 before a refresh and pre-incremented when
	 * the request is built.
	 */
	int pageNum;
	/**
	 * Holds every loaded page; the adapter is given this same list, so it is changed in place and
	 * never replaced.
	 */
	List<CommodityListBean> mList = new ArrayList<>();

	@Override
	protected void initView(Bundle bundle) {
		setContentView(R.layout.activity_new_luck_action_more);
	}

	@Override
	public void finish() {
		// Runs on every close, including the back arrow and the close after a failed request.
		setResult(Activity.RESULT_OK);
		super.finish();
	}

	@Override
	protected void addListener() {

		setMsTheme();
		head.setBack(1, getIntent().getStringExtra("activityTitle"), R.mipmap.icon_new_home_four_n, "", new HeadViewClickCallback() {
			@Override
			public void onClickBack(HeadClick click) {
				if (HeadClick.LEFT == click) {
					finish();
				} else if (HeadClick.RIGHT == click) {
					Intent intent = new Intent(mActivity, CartNewActivity.class);
					startActivityForResult(intent, 11);
				}
			}
		});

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

		// The intent message is shown at once; when a response arrives, succeed overwrites it with
		// the server's type name and detail.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("activityMsg"))) {
			tv_activity_msg.setVisibility(View.VISIBLE);
			tv_activity_msg.setText(getIntent().getStringExtra("activityMsg"));
		} else {
			tv_activity_msg.setVisibility(View.GONE);
		}

		getNetData(true);
	}

	/**
	 * 获取网络数据
	 */
	private void getNetData(boolean isFirst) {
		if (isFirst) {
			pageNum = 0;
		}
		Map<String, String> map = getParamsMap();
		// Example: a refresh resets pageNum to 0 and sends pageNum=1; each load-more then sends 2,
		// 3 and so on.
		map.put("pageNum", "" + (++pageNum));
		//活动ID
		if (!TextUtils.isEmpty(getIntent().getStringExtra("actId"))) {
			map.put("actId", getIntent().getStringExtra("actId"));
		}
		//活动类型
		if (!TextUtils.isEmpty(getIntent().getStringExtra("activityType"))) {
			map.put("activityType", getIntent().getStringExtra("activityType"));
		}
		getNetData("/api/app/merchant/product/activity_product_list", map, new MyRequestCallBack() {
			@Override
			public void error(String response) {
				super.error(response);
				// Nothing can be shown without data, so the screen closes, and finish() returns
				// RESULT_OK.
				finish();
			}

			@Override
			public void succeed(String response) {
				// Page 1 replaces the list contents; later pages append to it.
				if (pageNum == 1) {
					mList.clear();
				}

				lvLoadSucceed(xlv);

				CommodityListBean bean = JsonUtils.parseJson(response, CommodityListBean.class).data;

				tv_activity_msg.setText(bean.activityTypeName + ":" + bean.activityDetail);

				List<CommodityListBean> list = bean.pageInfo.list;
				// A page of fewer than 10 items is taken as the last one, so 7 items turn
				// load-more off and 10 keep it on.
				if (list == null || list.size() < 10) {
					xlv.setPullLoadEnable(false);
				} else {
					xlv.setPullLoadEnable(true);
				}

				// Only an empty first page shows the empty-state view; notifying the adapter drops
				// rows left over from before the refresh, because mList was just cleared.
				if (pageNum == 1 && (list == null || list.size() == 0)) {
					tv_error.setVisibility(View.VISIBLE);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					tv_error.setVisibility(View.GONE);
					// A null list on a later page returns here and keeps the rows already shown.
					if (list == null) {
						return;
					}

					mList.addAll(list);

					// Only the newly loaded page is scanned, so earlier rows keep their flags.
					initSelect(list);

					if (adapter == null) {
						adapter = new CommodityListAdapter((BaseActivity) mActivity, mList);
						xlv.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

				}
			}
		});
	}

	//判断拿到的数据哪些是已经购买的
	private void initSelect(List<CommodityListBean> mList) {
		int size = mList.size();
		for (int i = 0; i < size; i++) {
			// A product is marked selected as soon as any of its SSUs has a quantity above zero;
			// quantities "0" then "2" mark it at the second SSU and stop.
			int ssuSize = mList.get(i).ssuList.size();
			for (int j = 0; j < ssuSize; j++) {
				// A quantity that fails to parse is logged, and the loop moves on to the next SSU.
				try {
					if (Double.parseDouble(mList.get(i).ssuList.get(j).productNum.quantity) > 0) {
						mList.get(i).isSelect = true;
						break;
					}
				} catch (Exception e) {
					MLog.e("没有购买数量");
				}
			}
		}
	}
}
