/*
 * Shows a three-level category tree and the products of the chosen leaf category, with sort
 * controls. getCategory loads the tree, selects its first path and builds the left menu and the
 * leaf chip row. initRightTop redraws the chips and then calls getCategoryCommodity, which
 * requests products for the current index triple plus sortWord and sortType. The three position
 * fields and the isSelect flags on the beans are shared state. Click handlers, the pull gestures
 * and the popup each update both before redrawing. Pull-down and pull-up step backward or forward
 * through the leaves, crossing into neighbouring second- and first-level categories.
 */
package com.evnetix.gywo.a_new.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.commodity.CommoditySearchActivity;
import com.evnetix.gywo.a_new.adapter.CommodityTwoListAdapter;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.base.BaseFragment;
import com.evnetix.gywo.a_new.bean.CategoryBean;
import com.evnetix.gywo.a_new.bean.CommodityListBean;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.NoScollerListView;
import com.evnetix.gywo.view.LinearLineWrapLayout;
import com.evnetix.gywo.view.xList.TwoXListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*第二个分类Fragment*/
public class TwoFragment extends BaseFragment {

    /**
     * Anchor view under which the leaf-category popup drops down.
     */
    @ViewInject(R.id.v)
    View lineV;

    @ViewInject(R.id.tv_search)
    TextView tv_search;

    @ViewInject(R.id.lv_left)
    ListView lv_left;
    @ViewInject(R.id.rl_head)
    RelativeLayout rl_head;
    @ViewInject(R.id.xLv)
    TwoXListView xLv;
    @ViewInject(R.id.ll_right_top)
    LinearLayout ll_right_top;

    @ViewInject(R.id.tv_dateSkuSaleCount)
    TextView tv_dateSkuSaleCount;
    @ViewInject(R.id.tv_shelfTime)
    TextView tv_shelfTime;
    @ViewInject(R.id.tv_ssuId)
    TextView tv_ssuId;
    @ViewInject(R.id.tv_ssuSellingPrice)
    TextView tv_ssuSellingPrice;


    /**
     * Adapter for first-level categories, created on the first successful category load; later
     * loads only notify it.
     */
    LeftMenuOneAdapter leftMenuOneAdapter;
    /**
     * Adapter of the nested second-level list inside the selected first-level row; it is replaced
     * each time that row is bound.
     */
    LeftMenuTwoAdapter leftMenuRightAdapter;
    /**
     * Category tree from the server: first-level entries, each with children (second level), each
     * with children (leaves). Null until the first load succeeds.
     */
    List<CategoryBean> mCategoryVos;

    /**
     * Popup currently showing, or null once it has been dismissed.
     */
    PopupWindow popupWindow;


    /**
     * Indices of the selected first-level, second-level and leaf category. They choose the three
     * ids sent with the product request, so each must stay inside its current list.
     */
    int leftOnePosition = 0;
    int leftTwoPosition = 0;
    int rightPositon = 0;


    /**
     * Sort field sent as sortWord; the initial value is the one the ssuId button sets.
     */
    String sortWord = "ssuId"; // 排序属性
    /**
     * Price sort direction: null unless sorting by price, otherwise asc or desc, toggled on each
     * tap of the price button.
     */
    public String sortType = null; //排序公式

    @Override
    protected View initView(LayoutInflater inflater) {
        return View.inflate(mActivity, R.layout.fragment_new_two, null);
    }

    /**
     * Bound through the xUtils Event annotation; the four sort buttons only set sortWord and leave
     * highlighting, price direction and reloading to chanButtom.
     */
    @Event({R.id.iv_right_top_select,
            R.id.tv_dateSkuSaleCount,
            R.id.tv_shelfTime,
            R.id.tv_ssuId,
            R.id.tv_ssuSellingPrice})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right_top_select:
                showRightTopPPP();
                break;
            case R.id.tv_dateSkuSaleCount:
                sortWord = "dateSkuSaleCount";
                chanButtom();
                break;
            case R.id.tv_shelfTime:
                sortWord = "shelfTime";
                chanButtom();
                break;
            case R.id.tv_ssuId:
                sortWord = "ssuId";
                chanButtom();
                break;
            case R.id.tv_ssuSellingPrice:
                sortWord = "ssuSellingPrice";
                chanButtom();
                break;
        }
    }

    /**
     * Opens a popup listing the leaves of the current second-level category as a wrapping grid so
     * one can be picked. It does nothing until the tree has loaded.
     */
    private void showRightTopPPP() {
        if (mCategoryVos == null || mCategoryVos.size() == 0) {
            return;
        }
        View pppView = View.inflate(mActivity, R.layout.ppp_new_two_select_right_top, null);
        LinearLineWrapLayout ll_group = pppView.findViewById(R.id.ll_group);
        pppView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // The grid is built from the same leaf bean list the chip row reads, so a flag set in the
        // popup is what initRightTop then shows.
        initSelectRightTop(ll_group, mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children);

        // Height is the screen height minus 50, 48.5 and 25 dp of fixed bars; at density 3 on a
        // 2000 px screen that is 2000 - (150 + 146 + 75) = 1629 px.
        int pppH = DensityUtil.getScreenHeight() - (DensityUtil.dip2px(50) + DensityUtil.dip2px(48.5f) + DensityUtil.dip2px(25));
        MLog.e(pppH + ":popop高度");
        // Width leaves 92 dp uncovered; with Gravity.RIGHT the popup lines up with the anchor's
        // right edge.
        int ppwW = DensityUtil.getScreenWidth() - DensityUtil.dip2px(92);
        MLog.e(ppwW + ":popop宽度");
        popupWindow = new PopupWindow(pppView, ppwW, pppH);
        // Being focusable, with a background set and outside touches enabled, lets a tap outside
        // or the back key close the popup.
        popupWindow.setFocusable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x22000000));
        //设置触摸外面时消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(lineV, 0, 0, Gravity.RIGHT);
        // Clearing the field on dismiss records that no popup is showing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                mActivity.getWindow().setAttributes(lp);
                popupWindow = null;
            }
        });
    }

    /**
     * Highlights the active sort button, greys the other three, then reloads products. Any button
     * other than price goes through clearPrice, which resets sortType to null and the arrow to its
     * neutral icon. The price button cycles the direction: null to asc, asc to desc, desc to asc,
     * each with its own icon. For example, three price taps in a row send asc, desc, asc, and a
     * tap on ssuId in between restarts the cycle at asc.
     */
    private void chanButtom() {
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
            Drawable drawable;
            if (sortType == null) {
                drawable = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_2);
                // setCompoundDrawables uses the drawable's bounds as given, so they are set to the
                // intrinsic size or the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                sortType = "asc";
            } else if (sortType.equals("asc")) {
                sortType = "desc";
                drawable = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_3);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_2);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                sortType = "asc";
            }
            tv_ssuSellingPrice.setCompoundDrawables(null, null, drawable, null);
        }
        // Reload with the new sortWord and sortType for the current leaf.
        getCategoryCommodity();
    }

    /**
     * Puts the price button back in its neutral state. sortType must be null here so
     * getCategoryCommodity leaves it out of the request.
     */
    private void clearPrice() {
        sortType = null;
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_new_two_right_buttom_1);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv_ssuSellingPrice.setCompoundDrawables(null, null, drawable, null);
        tv_ssuSellingPrice.setBackgroundColor(getResources().getColor(R.color.baise));
    }

    /**
     * Wires the search button and the pull gestures, then starts the first category load.
     */
    @Override
    protected void addListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(mActivity, CommoditySearchActivity.class));
            }
        });

        // Both pull directions are used to move between leaf categories rather than to page
        // through one list.
        xLv.setPullRefreshEnable(true);
        xLv.setPullLoadEnable(true);
        xLv.setXListViewListener(new TwoXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The header is stopped at once; the product request stops it again when it
                // succeeds.
                xLv.stopRefresh();
                // If the tree never loaded, a pull only retries the category request.
                if (mCategoryVos == null) {
                    getCategory();
                    return;
                }
                // Step back one leaf. At the first leaf of a second-level category, move to the
                // last leaf of the previous one. At the first second-level category, move to the
                // last leaf of the last second-level category of the previous first-level one.
                // Example: at (1,0,0) the indices become (0, n-1, m-1), where n and m are the
                // sizes of those lists.
                if (rightPositon > 0) {
                    rightPositon--;
                } else if (leftTwoPosition > 0) {
                    leftTwoPosition--;
                    rightPositon = mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.size() - 1;
                } else if (leftOnePosition > 0) {
                    leftOnePosition--;
                    leftTwoPosition = mCategoryVos.get(leftOnePosition).children.size() - 1;
                    rightPositon = mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.size() - 1;
                } else {
                    // Already at the very first leaf of the whole tree; the indices stay unchanged
                    // and nothing is reloaded.
                    toast("没有更多分类了");
                    return;
                }
                // Clear every selection flag in the tree, then mark the three entries on the new
                // path, so only that path stays selected.
                int i, j, k, lengthI, lengthJ, lengthK;
                lengthI = mCategoryVos.size();
                for (i = 0; i < lengthI; i++) {
                    mCategoryVos.get(i).isSelect = false;
                    if (mCategoryVos.get(i).children != null && mCategoryVos.get(i).children.size() > 0) {
                        lengthJ = mCategoryVos.get(i).children.size();
                        for (j = 0; j < lengthJ; j++) {
                            mCategoryVos.get(i).children.get(j).isSelect = false;
                            lengthK = mCategoryVos.get(i).children.get(j).children.size();
                            for (k = 0; k < lengthK; k++) {
                                mCategoryVos.get(i).children.get(j).children.get(k).isSelect = false;
                            }
                        }
                    }
                }
                mCategoryVos.get(leftOnePosition).isSelect = true;
                mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).isSelect = true;
                mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.get(rightPositon).isSelect = true;
                // Rebinding the left menu re-expands the selected first-level row and recolours
                // its second-level list. initRightTop then redraws the chips and requests the
                // products.
                leftMenuOneAdapter.notifyDataSetChanged();
                initRightTop();
            }

            @Override
            public void onLoadMore() {
                xLv.stopLoadMore();
                if (mCategoryVos == null) {
                    getCategory();
                    return;
                }
                // Mirror of onRefresh: go to the next leaf, else the first leaf of the next
                // second-level category, else the first leaf of the next first-level category.
                // Example: with three leaves, (0,0,2) becomes (0,1,0).
                if (rightPositon < mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.size() - 1) {
                    rightPositon++;
                } else if (leftTwoPosition < mCategoryVos.get(leftOnePosition).children.size() - 1) {
                    leftTwoPosition++;
                    rightPositon = 0;
                } else if (leftOnePosition < mCategoryVos.size() - 1) {
                    leftOnePosition++;
                    leftTwoPosition = 0;
                    rightPositon = 0;
                } else {
                    // Last leaf of the whole tree reached; the indices stay unchanged.
                    toast("没有更多分类商品了");
                    return;
                }
                int i, j, k, lengthI, lengthJ, lengthK;
                lengthI = mCategoryVos.size();
                for (i = 0; i < lengthI; i++) {
                    mCategoryVos.get(i).isSelect = false;
                    if (mCategoryVos.get(i).children != null && mCategoryVos.get(i).children.size() > 0) {
                        lengthJ = mCategoryVos.get(i).children.size();
                        for (j = 0; j < lengthJ; j++) {
                            mCategoryVos.get(i).children.get(j).isSelect = false;
                            lengthK = mCategoryVos.get(i).children.get(j).children.size();
                            for (k = 0; k < lengthK; k++) {
                                mCategoryVos.get(i).children.get(j).children.get(k).isSelect = false;
                            }
                        }
                    }
                }
                mCategoryVos.get(leftOnePosition).isSelect = true;
                mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).isSelect = true;
                mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.get(rightPositon).isSelect = true;
                leftMenuOneAdapter.notifyDataSetChanged();
                initRightTop();
            }
        });

        getCategory();
    }


    /**
     * Loads the category tree and selects its first path. isPrepared is set on any successful
     * response, even when the tree comes back empty.
     */
    private void getCategory() {
        getNetData("/api/app/merchant/product/query_category_list", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String json) {
                isPrepared = true;
                CategoryBean bean = JsonUtils.parseJson(json, CategoryBean.class);
                mCategoryVos = bean.data.categoryVos;
                // With an empty tree, the menu, chips and indices keep their previous state.
                if (mCategoryVos == null || mCategoryVos.size() == 0) {
                    toast("分类数据为空,正在请求分类");
                    return;
                }
                // Start at the first first-level and the first second-level category.
                leftOnePosition = 0;
                leftTwoPosition = 0;
                mCategoryVos.get(leftOnePosition).isSelect = true;
                mCategoryVos.get(leftTwoPosition).children.get(leftTwoPosition).isSelect = true;

                // A leaf is selected only if that second-level category has leaves; otherwise
                // rightPositon keeps its previous value.
                if (mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children != null &&
                        mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.size() > 0) {
                    rightPositon = 0;
                    mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.get(rightPositon).isSelect = true;
                }
                // The adapter is created once and attached to the left list; after that it is only
                // notified.
                if (leftMenuOneAdapter == null) {
                    leftMenuOneAdapter = new LeftMenuOneAdapter(mActivity, mCategoryVos);
                    lv_left.setAdapter(leftMenuOneAdapter);
                } else {
                    leftMenuOneAdapter.notifyDataSetChanged();
                }
                // Without leaves, the chip row is emptied and no product request is made, because
                // here only initRightTop triggers one.
                if (mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children != null &&
                        mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.size() > 0) {
                    initRightTop();
                } else {
                    ll_right_top.removeAllViews();
                }
            }
        });
    }


    /**
     * Requests products for the selected first-level, second-level and leaf ids with the current
     * sort. The result replaces the list adapter, so each call shows a new list instead of
     * appending to the old one.
     */
    private void getCategoryCommodity() {
        if (mCategoryVos == null || mCategoryVos.size() == 0) {
            toast("没有可用的分类,正在重新获取");
            return;
        }
        Map<String, String> params = getParamsMap();
        params.put("ssuCategoryFstid", mCategoryVos.get(leftOnePosition).id);
        params.put("ssuCategorySecid", mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).id);
        params.put("ssuCategoryThdid", mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.get(rightPositon).id);
        // sortWord only ever holds one of the four field names. sortType is sent only while
        // sorting by price, since the other sorts set it back to null.
        if (!TextUtils.isEmpty(sortWord)) {
            params.put("sortWord", sortWord);
        }
        if (!TextUtils.isEmpty(sortType)) {
            params.put("sortType", sortType);
        }

        getNetData("/api/app/merchant/product/category_product_list", params, new MyRequestCallBack() {
            @Override
            public void succeed(String json) {
                // Stop both pull indicators once the products arrive.
                xLv.stopRefresh();
                xLv.stopLoadMore();
                CommodityListBean bean = JsonUtils.parseJson(json, CommodityListBean.class);
                List<CommodityListBean> list = bean.data.pageInfo.list;
                // A missing list is shown as an empty one, so the adapter is never given null.
                if (list == null) {
                    list = new ArrayList<>();
                }

                // mActivity is cast to BaseActivity, so the hosting activity must be one.
                xLv.setAdapter(new CommodityTwoListAdapter((BaseActivity) mActivity, list));
            }
        });


    }

    /**
     * Binds first-level categories. The selected row shows a check icon, a white background and
     * its nested second-level list; the other rows hide the nested list.
     */
    private class LeftMenuOneAdapter extends LVBaseAdapter<CategoryBean> {

        public LeftMenuOneAdapter(Context context, List<CategoryBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int vposition, View convertView, ViewGroup parent) {
            final CategoryBean bean = list.get(vposition);
            View view = convertView;
            if (view == null) {
                view = View.inflate(mActivity, R.layout.item_new_two_menu_left, null);
            }
            NoScollerListView nolv_item = view.findViewById(R.id.nolv);
            final TextView tv = view.findViewById(R.id.tv);
            tv.setText(bean.label);
            if (bean.isSelect) {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_new_two_select);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv.setCompoundDrawables(drawable, null, null, null);
                tv.setBackgroundColor(getResources().getColor(R.color.baise));

                nolv_item.setVisibility(View.VISIBLE);
                // Each bind of the selected row creates a new second-level adapter, and
                // leftMenuRightAdapter is left pointing at the latest one.
                leftMenuRightAdapter = new LeftMenuTwoAdapter(mActivity, bean.children);
                nolv_item.setAdapter(leftMenuRightAdapter);
            } else {
                nolv_item.setVisibility(View.GONE);
                tv.setCompoundDrawables(null, null, null, null);
                tv.setBackgroundColor(getResources().getColor(R.color.f6f6f6));
            }
            // A tap picks this first-level category, its first second-level category and its first
            // leaf, and clears the old flags on the way. It then rebinds the menu and redraws the
            // chips, which loads products.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The previous row is unmarked through leftOnePosition before that index is
                    // overwritten.
                    list.get(leftOnePosition).isSelect = false;
                    leftOnePosition = vposition;
                    list.get(leftOnePosition).isSelect = true;
                    leftTwoPosition = 0;
                    rightPositon = 0;
                    int k, lengthK;
                    // Needs at least one second-level category with at least one leaf, since index
                    // 0 is read from both lists.
                    lengthK = list.get(vposition).children.get(leftTwoPosition).children.size();
                    for (k = 0; k < lengthK; k++) {
                        list.get(vposition).children.get(leftTwoPosition).children.get(k).isSelect = false;
                    }
                    list.get(vposition).children.get(leftTwoPosition).children.get(rightPositon).isSelect = true;
                    int j, lengthJ;
                    lengthJ = list.get(vposition).children.size();
                    for (j = 0; j < lengthJ; j++) {
                        list.get(vposition).children.get(j).isSelect = false;
                    }
                    list.get(vposition).children.get(leftTwoPosition).isSelect = true;
                    notifyDataSetChanged();
                    initRightTop();
                }
            });
            return view;
        }
    }


    /*右上分类*/
    private void initRightTop() {
        // Rebuilds the leaf chip row for the current second-level category from scratch,
        // highlighting flagged leaves, then loads products for the current indices. Menu taps,
        // chip taps, both pulls and the popup all reach the product request through this method.
        ll_right_top.removeAllViews();
        int i, lengthI;
        lengthI = mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.size();
        for (i = 0; i < lengthI; i++) {
            View view = View.inflate(mActivity, R.layout.item_new_two_right_top_tv, null);
            final TextView tv = view.findViewById(R.id.tv);
            tv.setText(mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.get(i).label);
            if (mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.get(i).isSelect) {
                tv.setBackgroundResource(R.drawable.rectangle_eef5ff_min);
                tv.setTextColor(getResources().getColor(R.color.themeColorNew));
            } else {
                tv.setBackgroundResource(R.drawable.rectangle_f0f0f0_min);
                tv.setTextColor(0xff333333);
            }

            // Chips sit in a row with a 10 dp gap after each one.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DensityUtil.dip2px(10), 0);
            ll_right_top.addView(view, params);

            // Copy of the loop index for use inside the listener.
            final int finalI = i;
            // Tapping a chip moves the leaf flag and rightPositon to it, then redraws the row,
            // which also reloads products.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int k, lengthK;
                    lengthK = mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.size();
                    for (k = 0; k < lengthK; k++) {
                        mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.get(k).isSelect = false;
                    }
                    rightPositon = finalI;
                    mCategoryVos.get(leftOnePosition).children.get(leftTwoPosition).children.get(rightPositon).isSelect = true;
                    initRightTop();
                }
            });

        }
        getCategoryCommodity();

    }


    /**
     * Binds the second-level categories of the selected first-level row and colours the flagged
     * one with the theme colour.
     */
    private class LeftMenuTwoAdapter extends LVBaseAdapter<CategoryBean> {

        public LeftMenuTwoAdapter(Context context, List<CategoryBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = View.inflate(mActivity, R.layout.item_new_two_menu_left_two, null);
            }
            final TextView tv = view.findViewById(R.id.tv);
            tv.setText(list.get(position).label);
            if (list.get(position).isSelect) {
                // Binding writes the flagged position back to leftTwoPosition, so a redraw keeps
                // the index in step with the flag.
                leftTwoPosition = position;
                tv.setTextColor(getResources().getColor(R.color.themeColorNew));
            } else {
                tv.setTextColor(0xff666666);
            }

            // A tap moves the flag to this entry, selects its first leaf and redraws the chips,
            // which reloads products.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The old entry is unmarked through leftTwoPosition, which must still index
                    // this list.
                    list.get(leftTwoPosition).isSelect = false;
                    leftTwoPosition = position;
                    list.get(leftTwoPosition).isSelect = true;
                    notifyDataSetChanged();
                    int j, lengthJ;
                    lengthJ = list.get(position).children.size();
                    for (j = 0; j < lengthJ; j++) {
                        list.get(position).children.get(j).isSelect = false;
                    }
                    rightPositon = 0;
                    // The tapped entry needs at least one leaf, since index 0 is selected.
                    list.get(position).children.get(rightPositon).isSelect = true;
                    initRightTop();
                }
            });
            return view;
        }
    }

    // children--外部集合
    private void initSelectRightTop(final LinearLineWrapLayout ll_group, List<CategoryBean> children) {
        // Fills the popup grid with one chip per leaf; flagged leaves get the highlight
        // background, theme colour and fake bold, the rest a grey background.
        ll_group.removeAllViews();
        final List<CategoryBean> list = children;
        int i, lengthI = list.size();
        for (i = 0; i < lengthI; i++) {
            View view = View.inflate(mActivity, R.layout.ppp_two_select_right_top_child, null);
            final TextView tv_msg = view.findViewById(R.id.tv_msg);
            // The paint is changed in place to toggle fake bold for this view's text.
            TextPaint paint = tv_msg.getPaint();
            tv_msg.setText(list.get(i).label);
            if (list.get(i).isSelect) {
                tv_msg.setBackgroundResource(R.drawable.rectangle_eef5ff_min);
                tv_msg.setTextColor(getResources().getColor(R.color.themeColorNew));
                paint.setFakeBoldText(true);
            } else {
                tv_msg.setBackgroundResource(R.drawable.rectangle_f0f0f0_min);
                tv_msg.setTextColor(0xff333333);
                paint.setFakeBoldText(false);
            }

            final int finalI = i;
            // Picking a chip clears all leaf flags, selects it and rebuilds the grid. It then
            // updates the chip row and the product list and closes the popup.
            tv_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int k, lengthK;
                    lengthK = list.size();
                    for (k = 0; k < lengthK; k++) {
                        list.get(k).isSelect = false;
                    }
                    list.get(finalI).isSelect = true;
                    rightPositon = finalI;
                    initSelectRightTop(ll_group, list);
                    ll_group.scrollTo(tv_msg.getHeight() * finalI, 0);
                    initRightTop();
                    popupWindow.dismiss();
                }
            });

            LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
            // Each chip gets 20 dp above it and 7 dp to its right inside the wrapping layout.
            params.setMargins(0, DensityUtil.dip2px(20), DensityUtil.dip2px(7), 0);
            ll_group.addView(view, params);
        }
    }

}
