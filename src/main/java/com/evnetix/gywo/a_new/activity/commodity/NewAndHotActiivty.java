/*
 * Lists either newly shelved or best-selling products, chosen by the "type" intent extra, which
 * sets both the endpoint and the header title. addListener wires the header, the pull-to-refresh
 * list and a tap-to-retry error view, then loads page 1. getNetData sends the page number, an
 * optional site id and a page size of 30. Its callback appends results to the shared mList, which
 * one lazily created adapter displays. pageNum is shared between request and callback: it is reset
 * on refresh, incremented for each request and rolled back on failure.
 */
package com.evnetix.gywo.a_new.activity.commodity;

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
import com.evnetix.gywo.view.BackHeadView;
import com.evnetix.gywo.view.xList.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class NewAndHotActiivty extends BaseActivity {
	@ViewInject(R.id.head)
	BackHeadView head;
	@ViewInject(R.id.xlv)
	XListView xlv;
	@ViewInject(R.id.tv_error)
	TextView tv_error;
	CommodityListAdapter adapter;
	/**
	 * Stays empty when type is neither "new" nor "hot".
	 */
	String url = "";
	/**
	 * Last page requested, counting from 1; pre-incremented when each request is built.
	 */
	private int pageNum = 0;
	List<CommodityListBean> mList = new ArrayList<>();

	@Override
	protected void initView(Bundle bundle) {
		setContentView(R.layout.activity_new_new_and_hot);
	}

	@Override
	protected void addListener() {
		setMsTheme();
		head.setBack(1, "", R.mipmap.icon_new_home_four_n, "", new HeadViewClickCallback() {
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
		// type===new
		// type===hot
		if (getIntent().getStringExtra("type").equals("new")) {
			url = "/api/app/merchant/product/top_up_shelf_product_list";
			head.setTitle("新品上架");
		} else if (getIntent().getStringExtra("type").equals("hot")) {
			url = "/api/app/merchant/product/top_sale_product_list";
			head.setTitle("热销榜");
		}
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
		// Load-more stays off until a page with at least 10 items arrives.
		xlv.setPullLoadEnable(false);
		// Tapping the error view reloads from page 1.
		tv_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNetData(true);
			}
		});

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
		map.put("pageNum", "" + (++pageNum));
		// The site id is sent only when the app holds a non-empty one.
		if (!TextUtils.isEmpty(app.siteId)) {
			map.put("siteId", app.siteId);
		}
		map.put("pageSize", "30");
		getNetData(url, map, new MyRequestCallBack() {
			@Override
			public void error(String response) {
				super.error(response);
				// Rolls back the increment so a retry asks for the same page; if page 3 fails,
				// pageNum returns to 2 and the next load-more requests 3 again.
				pageNum--;
				tv_error.setVisibility(View.VISIBLE);
			}

			@Override
			public void succeed(String response) {
				// Page 1 replaces the list contents; later pages append to it.
				if (pageNum == 1) {
					mList.clear();
				}
				lvLoadSucceed(xlv);

				CommodityListBean bean = JsonUtils.parseJson(response, CommodityListBean.class);

				List<CommodityListBean> list = bean.data.pageInfo.list;
				// Only an empty first page shows the error view; notifying the adapter drops rows
				// left over from before the refresh, because mList was just cleared.
				if (pageNum == 1 && (list == null || list.size() == 0)) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					tv_error.setVisibility(View.VISIBLE);
				} else {
					tv_error.setVisibility(View.GONE);
					// A null list on a later page shows a toast and keeps the existing rows; the
					// load-more setting stays as it was.
					if (list == null) {
						toast("暂没有更多商品");
						return;
					}

					// Any page of at least 10 items keeps load-more on, so 25 items out of a
					// requested 30 still enable it.
					if (list.size() < 10) {
						xlv.setPullLoadEnable(false);
					} else {
						xlv.setPullLoadEnable(true);
					}
					// 1.都加入列表
					// 2.看起购量判断是否选中

					mList.addAll(list);
					// Only the new page is scanned, so earlier rows keep their flags.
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
			// Products with a null or empty SSU list are left unchanged; otherwise the first SSU
			// with a quantity above zero marks the product and ends the scan.
			if (null != mList.get(i).ssuList && mList.get(i).ssuList.size() > 0) {
				int ssuSize = mList.get(i).ssuList.size();
				for (int j = 0; j < ssuSize; j++) {
					if (Double.parseDouble(mList.get(i).ssuList.get(j).productNum.quantity) > 0) {
						mList.get(i).isSelect = true;
						break;
					}
				}
			}
		}
	}
}
