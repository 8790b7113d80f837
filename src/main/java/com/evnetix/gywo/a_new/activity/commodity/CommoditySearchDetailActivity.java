/*
 * Shows a paged list of commodities matching the "keyWords" intent extra, with tabs that change
 * the sort order. addListener sets up the header, pull-to-refresh and load-more, then starts the
 * first load. Tab clicks set sortWord, and chanButtom recolours the tabs, cycles the price
 * direction and reloads from page one. getCategoryCommodity sends the page number, keywords and
 * any sort fields to the search endpoint, and its callback adds each page to mList, which the
 * adapter displays. pageNum and loadGen are shared between each request and its callbacks, so
 * replies that belong to an older reload are dropped.
 */
package com.evnetix.gywo.a_new.activity.commodity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CommoditySearchDetailActivity extends BaseActivity {

    @ViewInject(R.id.head)
    BackHeadView head;
    @ViewInject(R.id.xLv)
    XListView xLv;
    @ViewInject(R.id.tv_ssuId)
    TextView tv_ssuId;
    @ViewInject(R.id.tv_shelfTime)
    TextView tv_shelfTime;
    @ViewInject(R.id.tv_dateSkuSaleCount)
    TextView tv_dateSkuSaleCount;
    @ViewInject(R.id.tv_ssuSellingPrice)
    TextView tv_ssuSellingPrice;
    @ViewInject(R.id.tv_error)
    TextView tv_error;

    /**
     * Created on the first non-empty page with mList as its data; later pages only call
     * notifyDataSetChanged on it.
     */
    CommodityListAdapter adapter;
    /**
     * sortWord 排序方式
     * ssuId              商品编码
     * shelfTime        上架时间
     * dateSkuSaleCount 销量
     * ssuSellingPrice  价格排序
     */
    String sortWord, sortType;


    /**
     * Number of the last page requested; getCategoryCommodity pre-increments it, so a fresh load
     * sends page 1, and a failed request rolls it back.
     */
    int pageNum = 0;
    /**
     * Bumped on every reload from page one; each request captures it, so a reply from before a
     * sort change or refresh is ignored. For example, page 3 is in flight, the user taps a tab and
     * loadGen goes from 1 to 2, so the late page 3 reply still carries 1 and is dropped.
     */
    int loadGen = 0;
    /**
     * The adapter holds this same list, so it is cleared and appended in place rather than
     * replaced.
     */
    List<CommodityListBean> mList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_commodity_search_details);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        // The header title is the search keywords; the right button opens the cart with request
        // code 11.
        head.setBack(1, getIntent().getStringExtra("keyWords"), R.mipmap.icon_new_home_four_n, "", new HeadViewClickCallback() {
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
        // Refresh restarts from page one; load-more requests the next page and appends it.
        xLv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getCategoryCommodity(true);
            }

            @Override
            public void onLoadMore() {
                getCategoryCommodity(false);
            }
        });
        // The first load runs only after the list listeners are attached.
        getCategoryCommodity(true);
    }

    @Event({R.id.tv_ssuId, R.id.tv_shelfTime, R.id.tv_dateSkuSaleCount, R.id.tv_ssuSellingPrice, R.id.tv_error})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ssuId:
                sortWord = "ssuId";
                chanButtom();
                break;
            case R.id.tv_shelfTime:
                sortWord = "shelfTime";
                chanButtom();
                break;
            case R.id.tv_dateSkuSaleCount:
                sortWord = "dateSkuSaleCount";
                chanButtom();
                break;
            case R.id.tv_ssuSellingPrice:
                sortWord = "ssuSellingPrice";
                chanButtom();
                break;
            // The error view doubles as a retry button that reloads from page one.
            case R.id.tv_error:
                getCategoryCommodity(true);
                break;
        }
    }

    /**
     * 切换底部商品顺序
     */
    private void chanButtom() {
        // The chosen tab gets the heise colour and the others liu9; choosing any non-price tab
        // also resets the price direction through clearPrice.
        if (sortWord.equals("ssuId")) {
            tv_ssuId.setTextColor(getResources().getColor(R.color.heise));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.liu9));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.liu9));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.liu9));
            clearPrice();
        } else if (sortWord.equals("shelfTime")) {
            tv_ssuId.setTextColor(getResources().getColor(R.color.liu9));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.heise));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.liu9));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.liu9));
            clearPrice();
        } else if (sortWord.equals("dateSkuSaleCount")) {
            tv_ssuId.setTextColor(getResources().getColor(R.color.liu9));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.liu9));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.heise));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.liu9));
            clearPrice();
        } else {
            tv_ssuId.setTextColor(getResources().getColor(R.color.liu9));
            tv_shelfTime.setTextColor(getResources().getColor(R.color.liu9));
            tv_dateSkuSaleCount.setTextColor(getResources().getColor(R.color.liu9));
            tv_ssuSellingPrice.setTextColor(getResources().getColor(R.color.heise));
            Drawable rightDrawable;
            // Each price tap cycles the direction: null becomes asc (icon 2), asc becomes desc
            // (icon 3), and desc becomes asc again.
            if (sortType == null) {
                rightDrawable = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_2);
                // 设置图标的位置以及宽高
                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                sortType = "asc";
            } else if (sortType.equals("asc")) {
                sortType = "desc";
                rightDrawable = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_3);
                // 设置图标的位置以及宽高
                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
            } else {
                rightDrawable = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_2);
                // 设置图标的位置以及宽高
                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                sortType = "asc";
            }
            tv_ssuSellingPrice.setCompoundDrawables(null, null, rightDrawable, null);
        }
        // Every tab tap reloads from page one, so pages fetched under different orders are never
        // mixed.
        getCategoryCommodity(true);
    }

    /**
     * 清除价格排序图标和样式
     */
    private void clearPrice() {
        // A null sortType means the next price tap starts at ascending, and requests leave
        // sortType out.
        sortType = null;
        Drawable rightDrawable1 = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_1);
        // 设置图标的位置以及宽高
        rightDrawable1.setBounds(0, 0, rightDrawable1.getIntrinsicWidth(), rightDrawable1.getIntrinsicHeight());
        tv_ssuSellingPrice.setCompoundDrawables(null, null, rightDrawable1, null);
        tv_ssuSellingPrice.setBackgroundColor(getResources().getColor(R.color.baise));
    }

    /**
     * 获取搜索商品列表
     *
     * @param clear 是否从第一页重新加载
     */
    private void getCategoryCommodity(boolean clear) {
        // A fresh load resets paging and starts a new generation, which invalidates callbacks
        // still pending.
        if (clear) {
            pageNum = 0;
            loadGen++;
        }
        final int gen = loadGen;

        Map<String, String> map = getParamsMap();
        // The requested page is captured so the error callback can tell whether a newer page has
        // been asked for since.
        final int page = ++pageNum;
        map.put("pageNum", page + "");
        map.put("keyWords", getIntent().getStringExtra("keyWords"));
        // Empty sort fields are left out of the request, leaving the order to the server.
        if (!TextUtils.isEmpty(sortWord))
            map.put("sortWord", sortWord);
        if (!TextUtils.isEmpty(sortType))
            map.put("sortType", sortType);
        getNetData("/api/app/merchant/product/product_search_list", map, new MyRequestCallBack() {
            @Override
            public void error(String error) {
                super.error(error);
                // Stale failures are ignored; otherwise pageNum is rolled back so the next
                // load-more asks for the same page again.
                if (gen != loadGen || page != pageNum)
                    return;
                pageNum--;
                tv_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void succeed(String result) {
                if (gen != loadGen)
                    return;
                // On the first page the old rows are cleared only once new data has arrived, so
                // the list stays filled while a reload is pending.
                if (pageNum == 1)
                    mList.clear();
                lvLoadSucceed(xLv);
                // A missing list in the parsed response is treated as an empty page.
                List<CommodityListBean> pageList = JsonUtils.parseJson(result, CommodityListBean.class).data.pageInfo.list;
                if (pageList == null)
                    pageList = new ArrayList<>();
                // An empty first page shows the error view, turns load-more off and refreshes the
                // adapter for the emptied list before returning.
                if (pageNum == 1 && (pageList == null || pageList.size() == 0)) {
                    tv_error.setVisibility(View.VISIBLE);
                    xLv.setPullLoadEnable(false);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    return;
                }
                tv_error.setVisibility(View.GONE);
                // A page with fewer than 10 items is taken as the last one: 7 items turn load-more
                // off, while 10 keep it on.
                if (pageList.size() < 10)
                    xLv.setPullLoadEnable(false);
                else
                    xLv.setPullLoadEnable(true);
                mList.addAll(pageList);
                // Only the new page is scanned, because earlier pages were marked when they
                // arrived.
                initSelect(pageList);
                if (adapter == null) {
                    adapter = new CommodityListAdapter((BaseActivity) mActivity, mList);
                    xLv.setAdapter(adapter);
                } else adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 添加部分商品选中效果
     *
     * @param tList 本页商品
     */
    private void initSelect(List<CommodityListBean> tList) {
        // An item is marked selected when any of its ssuList entries has a quantity above zero,
        // and the scan stops at the first such entry. For example, quantities "0" then "2.5" mark
        // the item at the second entry; a quantity string that does not parse makes
        // Double.parseDouble throw.
        int count = tList.size();
        for (int i = 0; i < count; i++) {
            int ssuCount = tList.get(i).ssuList.size();
            for (int j = 0; j < ssuCount; j++) {
                if (Double.parseDouble(tList.get(i).ssuList.get(j).productNum.quantity) > 0) {
                    tList.get(i).isSelect = true;
                    break;
                }
            }
        }
    }
}
