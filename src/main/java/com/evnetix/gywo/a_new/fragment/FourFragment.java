/*
 * Shows the shopping cart as a three-level tree: stores in mAppPartnerListVoList, each holding
 * activity groups in ssuGroup, each holding cart lines in appSsuListVoList. getCommodity loads the
 * cart and hands it to disposeData, which carries selection flags over from the previous load,
 * binds MyexpandableListAdapter and calls countNumberPrice to refresh the totals in the
 * CartClearing bar. Each child row of the expandable list nests a CommodityAdapter list of lines,
 * and quantity changes there go through addCart, which posts the new count and then reloads the
 * whole cart. The CartClearing listener either deletes the selected lines or packs them per store
 * and opens ConfirmOrderActivity with request code 0x457; an OK result from that screen triggers
 * another reload. Loads, deletes and quantity changes broadcast the cart count on
 * HomeActivity.numberCartAction.
 */
package com.evnetix.gywo.a_new.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.MsWebActivity;
import com.evnetix.gywo.a_new.activity.commodity.ConfirmOrderActivity;
import com.evnetix.gywo.a_new.activity.commodity.LuckActionActivity;
import com.evnetix.gywo.a_new.base.BaseFragment;
import com.evnetix.gywo.a_new.bean.CartBean;
import com.evnetix.gywo.a_new.bean.CommodityListBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.cart.CartClearingListener;
import com.evnetix.gywo.util.BigDecimalUtils;
import com.evnetix.gywo.util.CommodityUtils;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.NoScollerListView;
import com.evnetix.gywo.view.CartClearing;
import com.evnetix.gywo.view.xList.TwoXListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * The isSelect flags on the store and line beans in mAppPartnerListVoList, together with
 * isEditing, are the state read by the totals, both adapters and the checkout packing, so any
 * change to a flag must be followed by a rebind and countNumberPrice.
 */
public class FourFragment extends BaseFragment {
    /**
     * Shown by disposeData when the loaded list is null or empty, hidden otherwise.
     */
    @ViewInject(R.id.error_not_cart_layout)
    LinearLayout error_not_cart_layout;

    @ViewInject(R.id.rl_head)
    RelativeLayout rl_head;

    @ViewInject(R.id.iv_back)
    ImageView iv_back;

    /**
     * Enabled or disabled by the scroll listener so pull-to-refresh only starts when the list
     * rests at its first item.
     */
    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipe;

    //编辑或完成按钮显示
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;

    //商品listv
    @ViewInject(R.id.expandablelist)
    ExpandableListView expandablelist;

    //默认编辑状态
    boolean isEditing = false;

    //结算
    @ViewInject(R.id.cart_clearing)
    CartClearing cartClearing;

    //适配器
    MyexpandableListAdapter adapter;

    //购物车商品
    List<CommodityListBean> mAppPartnerListVoList;

    //外面滑动视图
    int mFirstVisibleItem;

    //总价格
    String commodityPrice;
    //总数
    String commodityCount;

    @Override
    protected View initView(LayoutInflater inflater) {
        return View.inflate(mActivity, R.layout.fragment_new_four, null);
    }

    /**
     * Reloads the cart each time the fragment becomes visible again (hidden == false); hiding it
     * does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getCommodity();
        }
    }

    /**
     * Wires the back arrow, pull-to-refresh, the edit toggle, the CartClearing callbacks and the
     * scroll gate, then starts the first load.
     */
    @Override
    protected void addListener() {
        // When hosted by HomeActivity the back arrow is hidden; under any other activity it is
        // shown and finishes that activity.
        if (mActivity instanceof HomeActivity) {
            iv_back.setVisibility(View.GONE);
        } else {
            iv_back.setVisibility(View.VISIBLE);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
        }

        //下拉刷新
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once rather than when the request ends, so it only
                // acknowledges the gesture while getCommodity reloads.
                swipe.setRefreshing(false);
                getCommodity();
            }
        });

        //编辑或者完成
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips edit mode; in edit mode the bar gets setClearingOrDelete(false), outside
                // it true. isEditing also decides whether lines whose ssuStatus is not "1" may be
                // selected and which icon they show.
                isEditing = !isEditing;
                //显示
                if (isEditing) {
                    tv_edit.setText("完成");
                    cartClearing.setClearingOrDelete(false);
                } else {
                    tv_edit.setText("编辑");
                    cartClearing.setClearingOrDelete(true);
                }

                //退出编辑时取消已下架商品的选中
                if (!isEditing) {
                    //判断是否有数据
                    if (mAppPartnerListVoList != null && mAppPartnerListVoList.size() != 0) {
                        // Walks store, then activity group, then line; lines with status "1" keep
                        // their flags, so the user's choice survives leaving edit mode.
                        int groupSize = mAppPartnerListVoList.size();
                        //店铺
                        for (int i = 0; i < groupSize; i++) {
                            //组
                            int groupTypeSize = mAppPartnerListVoList.get(i).ssuGroup.size();
                            for (int j = 0; j < groupTypeSize; j++) {
                                //组item
                                int childrenSize = mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.size();
                                for (int k = 0; k < childrenSize; k++) {
                                    // Leaving edit mode clears the selection of every line whose
                                    // ssuStatus is not "1".
                                    if (!mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k).ssuStatus.equals("1")) {
                                        mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k).isSelect = false;
                                    }
                                }
                            }
                        }

                        // Rebinds so the cleared icons show; totals need no recount because
                        // countNumberPrice already skips lines whose status is not "1".
                        adapter.notifyDataSetChanged();
                    } else {
                        // Reached only when leaving edit mode with nothing loaded.
                        toast("您还购物还没有商品");
                    }
                }
            }
        });

        //价格关联点击
        cartClearing.setCartClearingListener(new CartClearingListener() {
            // type 0 is the delete action and any other value is checkout; price and number are
            // not read. Both paths first rebuild the selection into one new CommodityListBean per
            // store, holding only the chosen lines in a flat appSsuListVoList, so the
            // activity-group level is dropped.
            @Override
            public void clearingPriceAndNum(int type, String price, String number) {
                //判断是否有数据
                if (mAppPartnerListVoList == null || mAppPartnerListVoList.size() == 0) {
                    return;
                }

                //存放要购买的数据
                List<CommodityListBean> tempSelect = new ArrayList<>();
                int mAppPartnerListVoListSize = mAppPartnerListVoList.size();

                //重新组装 数据组合
                for (int i = 0; i < mAppPartnerListVoListSize; i++) {
                    // The copy takes the store's id, name, minimum order amount and pay method but
                    // not its ssuGroup; the line beans added below are the same objects as in the
                    // cart, not copies.
                    CommodityListBean shopSelectFalse = new CommodityListBean();
                    shopSelectFalse.partnerId = mAppPartnerListVoList.get(i).partnerId;
                    shopSelectFalse.partnerName = mAppPartnerListVoList.get(i).partnerName;
                    shopSelectFalse.orderMinMoney = new CommodityListBean();
                    shopSelectFalse.orderMinMoney.amount = mAppPartnerListVoList.get(i).orderMinMoney.amount;
                    shopSelectFalse.supportPayMethod = mAppPartnerListVoList.get(i).supportPayMethod;
                    shopSelectFalse.appSsuListVoList = new ArrayList<>();
                    // Running total of this store's chosen lines, compared later with
                    // orderMinMoney.
                    shopSelectFalse.selectCountPriceBigDecimal = new BigDecimal("0");

                    //获取activityRuleSize重新 数据组装
                    int activityRuleSize = mAppPartnerListVoList.get(i).ssuGroup.size();
                    for (int j = 0; j < activityRuleSize; j++) {
                        // A line is taken only if selected and with a quantity above zero;
                        // checkout also requires status "1", while delete (type 0) takes lines of
                        // any status so they can be removed.
                        int ssuSize = mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.size();
                        //循环同一活动下的商品
                        for (int k = 0; k < ssuSize; k++) {
                            //do:重新组装数据
                            if (mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k).isSelect && (type == 0 || mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k).ssuStatus.equals("1")) && Double.parseDouble(mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k).productNum.quantity) > 0) {
                                // Adds price times quantity; for example price 12.5 and quantity 2
                                // add 25.0 to the store's total.
                                shopSelectFalse.selectCountPriceBigDecimal = shopSelectFalse.selectCountPriceBigDecimal.add(new BigDecimal(mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k).ssuSellingPrice.amount).multiply(new BigDecimal(mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k).productNum.quantity)));
                                shopSelectFalse.selectCountPriceBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                                //store list   组装购物车
                                shopSelectFalse.appSsuListVoList.add(mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k));
                            }
                        }
                    }
                    // Stores with no chosen line are left out, so tempSelect is empty when nothing
                    // qualifies.
                    if (shopSelectFalse.appSsuListVoList.size() >= 1)
                        tempSelect.add(shopSelectFalse);
                }

                if (type == 0) {
                    if (tempSelect.size() > 0) {
                        // Only the left button ("确定") deletes; the middle and right callbacks do
                        // nothing, leaving the cart as it was.
                        DialogUtils.twoDialog(mActivity, "提示", "您确定要删除购物车中所选中的商品吗?", "确定", "取消", new DialogUtils.ButtomCallBack() {
                            @Override
                            public void left() {
                                // tempSelect is captured by the anonymous callback, which Java
                                // allows because it is never reassigned.
                                deleteCommoditys(tempSelect);
                            }

                            @Override
                            public void min() {

                            }

                            @Override
                            public void right() {

                            }
                        });
                    } else {
                        toast("请选择要删除的商品");
                    }
                } else {
                    /**
                     * 购买
                     */
                    //要购买的商品
                    if (tempSelect.size() == 0) {
                        // Checkout with no qualifying line stops here with a toast.
                        toast("选择需要购买的商品");
                        return;
                    }

                    //list partnerAllSelectPriceSize
                    int partnerAllSelectPriceSize = tempSelect.size();
                    // isEnough ends as the index of the first store whose chosen total is below
                    // its minimum, or -1 when every store meets it; only that first store is
                    // reported.
                    int isEnough = -1;
                    //判断金额是否满足条件
                    for (int i = 0; i < partnerAllSelectPriceSize; i++) {
                        //如果选中的价格 小于规定价格
                        if (tempSelect.get(i).selectCountPriceBigDecimal.compareTo(new BigDecimal(tempSelect.get(i).orderMinMoney.amount)) == -1) {
                            isEnough = i;
                            break;
                        }
                    }

                    if (isEnough != -1) {
                        // Example: orderMinMoney 50 and a chosen total of 35.50 give 14.50, shown
                        // as partnerName followed by "还差￥14.50起送", and checkout does not start.
                        BigDecimal priceBigDecimal = new BigDecimal(tempSelect.get(isEnough).orderMinMoney.amount).subtract(tempSelect.get(isEnough).selectCountPriceBigDecimal).setScale(2, BigDecimal.ROUND_HALF_UP);
                        toast(tempSelect.get(isEnough).partnerName + "还差￥" + priceBigDecimal + "起送");
                        return;
                    }

                    //各店铺支付方式是否不同 true 提示合并结算
                    boolean payMethodsDiffer = false;
                    // Pay methods are compared only when two or more stores are chosen, each
                    // against the first store's supportPayMethod with equals, so a single
                    // difference sets the flag.
                    if (tempSelect.size() >= 2) {
                        String content = tempSelect.get(0).supportPayMethod;
                        int contentSize = tempSelect.size();
                        for (int i = 0; i < contentSize; i++) {
                            if (!content.equals(tempSelect.get(i).supportPayMethod)) {
                                payMethodsDiffer = true;
                                break;
                            }
                        }
                    }

                    if (payMethodsDiffer) {
                        // Only the right button ("合并结算") goes on to checkout; the left button
                        // ("分开结算") and the middle callback do nothing.
                        DialogUtils.twoDialog(mActivity, "提示", "各店铺支付方式不同，合并结算只能在线支付是否合并结算？", "分开结算", "合并结算", new DialogUtils.ButtomCallBack() {
                            @Override
                            public void left() {

                            }

                            @Override
                            public void min() {

                            }

                            @Override
                            public void right() {
                                // All qualifying stores go into appPartnerListVoList of a wrapper
                                // bean passed as the "commodityListBean" extra; request code 0x457
                                // is matched in onActivityResult to reload the cart.
                                CommodityListBean carListBean = new CommodityListBean();
                                carListBean.appPartnerListVoList = tempSelect;
                                startActivityForResult(new Intent(mActivity, ConfirmOrderActivity.class)
                                                .putExtra("commodityListBean", carListBean)
                                        , 0x457);
                            }
                        });

                    } else {
                        // Same hand-off as the combine button, taken when only one store is chosen
                        // or all chosen stores share one pay method.
                        CommodityListBean carListBean = new CommodityListBean();
                        carListBean.appPartnerListVoList = tempSelect;
                        startActivityForResult(new Intent(mActivity, ConfirmOrderActivity.class)
                                        .putExtra("commodityListBean", carListBean)
                                , 0x457);
                    }
                }
            }

            // Select-all box on the bar. Stores take their flag from cartClearing.isCheckBox()
            // while lines take isCheck; outside edit mode lines whose status is not "1" are forced
            // to false, in edit mode each line follows isCheck.
            @Override
            public void clearingCheckBox(boolean isCheck) {
                //判断是否有数据
                if (mAppPartnerListVoList == null || mAppPartnerListVoList.size() == 0) {
                    return;
                }
                int groupSize = mAppPartnerListVoList.size();
                //店铺
                for (int i = 0; i < groupSize; i++) {
                    //店铺
                    mAppPartnerListVoList.get(i).isSelect = cartClearing.isCheckBox();
                    //组
                    int goupSize = mAppPartnerListVoList.get(i).ssuGroup.size();
                    for (int j = 0; j < goupSize; j++) {
                        int childSize = mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.size();
                        for (int k = 0; k < childSize; k++) {
                            if (!isEditing) {
                                if (mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k).ssuStatus.equals("1")) {
                                    mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k).isSelect = isCheck;
                                } else {
                                    mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k).isSelect = false;
                                }
                            } else {
                                mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k).isSelect = isCheck;
                            }
                        }
                    }
                }
                // Rebinds first so the icons match the new flags, then recomputes the totals from
                // them.
                adapter.notifyDataSetChanged();
                countNumberPrice();
            }
        });

        /**
         * 外面滑动
         */
        expandablelist.setOnScrollListener(new TwoXListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }

            // On reaching idle, pull-to-refresh is enabled only if the first visible item is 0, so
            // a downward swipe mid-list scrolls the list instead of refreshing.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    swipe.setEnabled(mFirstVisibleItem == 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Kept current on every scroll so the idle check above reads the latest position.
                mFirstVisibleItem = firstVisibleItem;
            }
        });

        // First load, made after all listeners above are set.
        getCommodity();
    }


    /**
     * Reloads when a screen started with 0x457 (ConfirmOrderActivity or LuckActionActivity)
     * returns RESULT_OK; any other result leaves the cart as is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x457 && resultCode == mActivity.RESULT_OK)
            getCommodity();
    }

    //删除商品
    private void deleteCommoditys(List<CommodityListBean> temp) {
        //groupCode
        CartBean cartBean = new CartBean();
        // Collects the ssuCode of each chosen line across all stores; the bean is serialized to
        // JSON with JsonUtils.Object2Json and passed to getNetData along with the "ao" argument.
        cartBean.ssuCodes = new ArrayList<>();
        int groupSize = temp.size();
        //店铺
        for (int i = 0; i < groupSize; i++) {
            int childrenSize = temp.get(i).appSsuListVoList.size();
            for (int k = 0; k < childrenSize; k++) {
                cartBean.ssuCodes.add(temp.get(i).appSsuListVoList.get(k).ssuCode);
            }
        }

        // The delete response carries the updated cart, which goes through disposeData like a
        // fresh load, so lines that remain keep their selection flags.
        getNetData(HttpMethod.POST, "/api/app/ordercart/delete", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                CommodityListBean commodityListBean = JsonUtils.parseJson(result, CommodityListBean.class).data;
                try {
                    List<CommodityListBean> appPartnerListVoList = commodityListBean.appPartnerListVoList;
                    disposeData(appPartnerListVoList);
                    // Cart count for HomeActivity: totalNum.quantity when present, otherwise "0".
                    Intent intent = new Intent(HomeActivity.numberCartAction);
                    if (commodityListBean != null && commodityListBean.totalNum != null)
                        intent.putExtra(HomeActivity.numberCartAction, commodityListBean.totalNum.quantity);
                    else
                        intent.putExtra(HomeActivity.numberCartAction, "0");
                    mActivity.sendBroadcast(intent);
                } catch (Exception e) {
                    // An exception while handling the response is only printed; nothing else is
                    // done with it.
                    e.printStackTrace();
                }
            }
        }, "ao", JsonUtils.Object2Json(cartBean));
    }

    /**
     * 获取购物车
     */
    public void getCommodity() {
        getNetData(HttpMethod.GET, "/api/app/ordercart/detail", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                CommodityListBean commodityListBean = JsonUtils.parseJson(result, CommodityListBean.class).data;
                try {
                    // A null data object is passed on as a null list, which disposeData treats as
                    // an empty cart.
                    List<CommodityListBean> appPartnerListVoList = commodityListBean == null ? null : commodityListBean.appPartnerListVoList;
                    disposeData(appPartnerListVoList);
                    Intent intent = new Intent(HomeActivity.numberCartAction);
                    if (commodityListBean != null && commodityListBean.totalNum != null)
                        intent.putExtra(HomeActivity.numberCartAction, commodityListBean.totalNum.quantity);
                    else
                        intent.putExtra(HomeActivity.numberCartAction, "0");
                    mActivity.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, null, true);
    }


    /**
     * 数据处理
     *
     * @param list
     */
    private void disposeData(List<CommodityListBean> list) {
        //判断是否有数据
        if (list == null || list.size() == 0) {
            // Empty or missing cart: show the empty layout, set both totals to "0.00" and
            // broadcast a count of "0".
            error_not_cart_layout.setVisibility(View.VISIBLE);
            //设置总价
            cartClearing.setCartAllPrice("0.00");
            //优惠价格
            cartClearing.setDiscountsPrice("0.00");

            Intent intent = new Intent(HomeActivity.numberCartAction);
            intent.putExtra(HomeActivity.numberCartAction, "0");
            mActivity.sendBroadcast(intent);

            // Storing the list here, even when null, decides the next load: null makes the next
            // non-empty result select everything, while an empty list sends it through the
            // preserve branch with nothing recorded, so that branch sets no flag to true.
            mAppPartnerListVoList = list;
            return;
        }

        error_not_cart_layout.setVisibility(View.GONE);

        //已有数据时保留之前的选中状态
        if (mAppPartnerListVoList != null) {
            //店铺选中集合
            List<String> stores = new ArrayList<>();
            // Store partnerIds and line ssuCodes of everything selected go into one list, and the
            // new data is matched against it with contains; flags are only set to true here, never
            // cleared. Example: if store P1 and line S7 were checked, the reloaded P1 and S7 are
            // checked, and a line new to the cart keeps the flag it was parsed with.
            int groupSize = mAppPartnerListVoList.size();
            //店铺
            for (int i = 0; i < groupSize; i++) {
                if (mAppPartnerListVoList.get(i).isSelect) {
                    stores.add(mAppPartnerListVoList.get(i).partnerId);
                }

                int activityRuleSize = mAppPartnerListVoList.get(i).ssuGroup.size();
                for (int j = 0; j < activityRuleSize; j++) {
                    int ssuSize = mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.size();
                    //循环同一活动下的商品
                    for (int k = 0; k < ssuSize; k++) {
                        if (mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k).isSelect) {
                            stores.add(mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k).ssuCode);
                        }
                    }
                }
            }

            //刷新数据
            int partnerSize = list.size();
            for (int i = 0; i < partnerSize; i++) {
                if (stores.contains(list.get(i).partnerId)) {
                    list.get(i).isSelect = true;
                }

                //组合规则集合
                int activityRuleSize = list.get(i).ssuGroup.size();
                for (int j = 0; j < activityRuleSize; j++) {
                    int ssuSize = list.get(i).ssuGroup.get(j).appSsuListVoList.size();
                    //循环同一活动下的商品
                    for (int k = 0; k < ssuSize; k++) {
                        if (stores.contains(list.get(i).ssuGroup.get(j).appSsuListVoList.get(k).ssuCode)) {
                            list.get(i).ssuGroup.get(j).appSsuListVoList.get(k).isSelect = true;
                        }
                    }
                }
            }
        } else {
            // No previous data: the first load selects each store and line, including lines whose
            // status is not "1"; those are still kept out of totals and checkout by the status
            // checks there.
            int partnerSize = list.size();
            //首次加载全部选中
            for (int i = 0; i < partnerSize; i++) {
                list.get(i).isSelect = true;

                int activityRuleSize = list.get(i).ssuGroup.size();
                for (int j = 0; j < activityRuleSize; j++) {
                    int ssuSize = list.get(i).ssuGroup.get(j).appSsuListVoList.size();
                    //循环同一活动下的商品
                    for (int k = 0; k < ssuSize; k++) {
                        list.get(i).ssuGroup.get(j).appSsuListVoList.get(k).isSelect = true;
                    }
                }
            }
        }

        // The new list replaces the old one only after the flags were copied from it.
        this.mAppPartnerListVoList = list;

        // The adapter reads mAppPartnerListVoList directly, so after it is created once a notify
        // is enough to show a new list.
        if (adapter == null) {
            adapter = new MyexpandableListAdapter(mActivity);
            expandablelist.setAdapter(adapter);
            expandablelist.invalidate();
        } else {
            adapter.notifyDataSetChanged();
        }


        // Totals are recomputed last, from the flags just set.
        countNumberPrice();
    }


    /**
     * 核算 所有 价格 及满减优惠
     */
    private void countNumberPrice() {
        //判断是否有数据
        if (mAppPartnerListVoList == null || mAppPartnerListVoList.size() == 0) {
            // With no stores the bar gets a null total and the discount text is left unchanged.
            cartClearing.setCartAllPrice(null);
            return;
        }

        //绝对真实的价格
        BigDecimal commodityAllPrice = new BigDecimal("0");
        //数量
        BigDecimal commodityCount = new BigDecimal("0");
        //店铺满减价格
        BigDecimal storeAllDiscounts = new BigDecimal("0");

        //遍历所有 店铺
        int groupSize = mAppPartnerListVoList.size();
        // For each store: first the reduce discount of each activity group, then the sum of
        // qualifying lines across all its groups.
        for (int i = 0; i < groupSize; i++) {
            int goupSize = mAppPartnerListVoList.get(i).ssuGroup.size();
            for (int j = 0; j < goupSize; j++) {
                //活动
                CommodityListBean activityChildBean = mAppPartnerListVoList.get(i).ssuGroup.get(j);
                // Groups whose activityInfo or reduceRule is null add no discount, but their lines
                // still count in the store sum below.
                if (activityChildBean.activityInfo == null || activityChildBean.activityInfo.reduceRule == null)
                    continue;
                BigDecimal partnerPrice = new BigDecimal("0").setScale(2, BigDecimal.ROUND_HALF_UP);
                int ssuSize = activityChildBean.appSsuListVoList.size();
                for (int k = 0; k < ssuSize; k++) {
                    // A qualifying line is selected, has status "1" and a quantity above zero; the
                    // same test recurs in the store sum, the store header and the group banner.
                    if (!activityChildBean.appSsuListVoList.get(k).isSelect || !activityChildBean.appSsuListVoList.get(k).ssuStatus.equals("1") || Double.parseDouble(activityChildBean.appSsuListVoList.get(k).productNum.quantity) <= 0)
                        continue;
                    partnerPrice = partnerPrice.add(new BigDecimal(activityChildBean.appSsuListVoList.get(k).ssuSellingPrice.amount).multiply(new BigDecimal(activityChildBean.appSsuListVoList.get(k).productNum.quantity)));
                }

                //满减店铺价格累加
                int reduceRuleSize = activityChildBean.activityInfo.reduceRule.size();
                // Rules are scanned from last to first and the first whose ruleLimitMoney is
                // reached is applied, at most one per group. Example: rules listed as [100→10,
                // 200→30] with a group total of 250 apply 30; with 150 they apply 10; with 80
                // nothing.
                for (int k = reduceRuleSize - 1; k >= 0; k--) {
                    if (partnerPrice.compareTo(new BigDecimal(activityChildBean.activityInfo.reduceRule.get(k).ruleLimitMoney.amount)) >= 0) {
                        storeAllDiscounts = storeAllDiscounts.add(new BigDecimal(activityChildBean.activityInfo.reduceRule.get(k).ruleReduceMoney.amount));
                        break;
                    }
                }
            }

            //店铺价格累加
            int ssuSize = mAppPartnerListVoList.get(i).ssuGroup.size();
            //循环同一活动下的商品
            for (int j = 0; j < ssuSize; j++) {
                int ssuList = mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.size();
                for (int k = 0; k < ssuList; k++) {
                    CommodityListBean commodityListBean = mAppPartnerListVoList.get(i).ssuGroup.get(j).appSsuListVoList.get(k);
                    if (!commodityListBean.isSelect || !commodityListBean.ssuStatus.equals("1") || Double.parseDouble(commodityListBean.productNum.quantity) <= 0)
                        continue;

                    // Price times quantity, both parsed from strings; the count is summed as a
                    // BigDecimal and shown later with two decimals.
                    commodityAllPrice = commodityAllPrice.add(new BigDecimal(commodityListBean.ssuSellingPrice.amount).multiply(new BigDecimal(commodityListBean.productNum.quantity)));
                    commodityCount = commodityCount.add(new BigDecimal(commodityListBean.productNum.quantity));
                }
            }
        }

        //总价及数量
        this.commodityPrice = commodityAllPrice.subtract(storeAllDiscounts).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
        // Payable total is the line sum minus all discounts at two decimals, rounding half down;
        // for example 180 minus 10 gives "170.00". The count is kept at two decimals too, so 3
        // becomes "3.00"; this. is needed because a local of the same name shadows the field.
        this.commodityCount = commodityCount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();


        //设置总价
        cartClearing.setCartAllPrice(this.commodityPrice);
        //优惠价格
        cartClearing.setDiscountsPrice(storeAllDiscounts.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }


    /**
     * 添加购物车
     *
     * @param nowCount
     * @param ssuCode
     * @param tv_shop_number
     */
    private void addCart(final String nowCount, final String ssuCode, final TextView tv_shop_number, final ImageView iv_jian, final CommodityListBean obejctNum) {
        // Sends a quantity update for one line, then updates that row in place and reloads the
        // cart. nowCount is the new absolute count as a string, for example "6.0" from the plus
        // button.
        CartBean cartBean = new CartBean();
        cartBean.productNum = nowCount + "";
        cartBean.ssuCode = ssuCode;
        // The params map is empty; the request content is cartBean serialized to JSON, passed with
        // the "ao" argument.
        getNetData(HttpMethod.POST, "/api/app/ordercart/up_and_down", new HashMap(),
                new MyRequestCallBack() {
                    @Override
                    public void succeed(String result) {
                        // A count written as "0", "0.0" or "0.00" hides the minus button and the
                        // count text; any other string shows them.
                        if (!nowCount.equals("0") && !nowCount.equals("0.0") && !nowCount.equals("0.00")) {
                            iv_jian.setVisibility(View.VISIBLE);
                            tv_shop_number.setVisibility(View.VISIBLE);
                        } else {
                            iv_jian.setVisibility(View.GONE);
                            tv_shop_number.setVisibility(View.GONE);
                        }
                        // obejctNum is the line's own productNum bean, so this writes the new
                        // count into the cart data that countNumberPrice reads next.
                        obejctNum.quantity = nowCount + "";
                        tv_shop_number.setText(CommodityUtils.storageQtyStr(nowCount));

                        //统计价格
                        countNumberPrice();

                        // The response's totalNum, when present, is broadcast as the new cart
                        // count; otherwise "0" is sent.
                        CommodityListBean commodityListBean = JsonUtils.parseJson(result, CommodityListBean.class).data;
                        Intent intent = new Intent(HomeActivity.numberCartAction);
                        if (commodityListBean != null && commodityListBean.totalNum != null)
                            intent.putExtra(HomeActivity.numberCartAction, commodityListBean.totalNum.quantity);
                        else
                            intent.putExtra(HomeActivity.numberCartAction, "0");
                        mActivity.sendBroadcast(intent);
                        // A full reload follows the in-place update, so the change shows at once
                        // and is then replaced by the server's cart through disposeData.
                        getCommodity();
                    }
                }, "ao", JsonUtils.Object2Json(cartBean), false);
    }


    /**
     * group adapter
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {
        private LayoutInflater inflater;
        private Context context;

        /**
         * The context is kept for inflating child views; the group views inflate from mActivity
         * instead.
         */
        public MyexpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            // Returns 0 for a null or empty list so the adapter can be set before any data exists.
            if (mAppPartnerListVoList == null || mAppPartnerListVoList.size() == 0)
                return 0;
            return mAppPartnerListVoList.size();
        }

        /**
         * Children are the store's activity groups, not lines; lines are listed inside each child
         * view by a nested CommodityAdapter.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            return mAppPartnerListVoList.get(groupPosition).ssuGroup.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mAppPartnerListVoList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mAppPartnerListVoList.get(groupPosition).ssuGroup.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Binds a store header: selection icon, the credit label and the name with any shortfall
         * to the minimum order. convertView is reused, with its views looked up again on each
         * bind.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if(convertView == null)
                convertView = View.inflate(mActivity, R.layout.item_new_four_group, null);
            final ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            TextView tv_partnerName = (TextView) convertView.findViewById(R.id.tv_partnerName);
            TextView tv_partnerIntegral = (TextView) convertView.findViewById(R.id.tv_partnerIntegral);
            //判断是否有数据
            if (mAppPartnerListVoList == null || mAppPartnerListVoList.size() == 0)
                return convertView;
            final CommodityListBean commodityListBeanGroup = mAppPartnerListVoList.get(groupPosition);

            //合作额度
            if (commodityListBeanGroup.partnerIntegral > 0) {
                // The credit label shows only for a positive partnerIntegral; tapping it opens a
                // dialog with the current value.
                tv_partnerIntegral.setVisibility(View.VISIBLE);
            } else {
                tv_partnerIntegral.setVisibility(View.GONE);
            }

            //提示
            tv_partnerIntegral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.singleDialog(mActivity, commodityListBeanGroup.partnerName + ":提示", "当前额度：" + commodityListBeanGroup.partnerIntegral +
                            "\n\n购买本店商品可使用积分抵扣，以上是该店铺当前可接受抵扣的积分额度，额度为0后该店铺不再接受积分抵扣。", "确定", null);
                }
            });
            //店铺
            if (commodityListBeanGroup.isSelect) {
                // The icon mirrors the store's own flag, which select-all and this toggle set but
                // individual line taps do not change.
                iv_select.setImageResource(R.drawable.order_item_checked);
            } else {
                iv_select.setImageResource(R.drawable.order_item_checked_not);
            }
            iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling a store applies its new flag to its lines; outside edit mode lines
                    // whose status is not "1" are set to false instead.
                    commodityListBeanGroup.isSelect = !commodityListBeanGroup.isSelect;
                    //子组
                    int groupSize = commodityListBeanGroup.ssuGroup.size();
                    for (int i = 0; i < groupSize; i++) {
                        //组item
                        int childrenSize = commodityListBeanGroup.ssuGroup.get(i).appSsuListVoList.size();
                        for (int k = 0; k < childrenSize; k++) {
                            if (!isEditing) {
                                if (commodityListBeanGroup.ssuGroup.get(i).appSsuListVoList.get(k).ssuStatus.equals("1")) {
                                    commodityListBeanGroup.ssuGroup.get(i).appSsuListVoList.get(k).isSelect = commodityListBeanGroup.isSelect;
                                } else {
                                    commodityListBeanGroup.ssuGroup.get(i).appSsuListVoList.get(k).isSelect = false;
                                }
                            } else {
                                commodityListBeanGroup.ssuGroup.get(i).appSsuListVoList.get(k).isSelect = commodityListBeanGroup.isSelect;
                            }
                        }
                    }
                    // Rebinds the whole tree so the line icons follow, then recounts totals.
                    adapter.notifyDataSetChanged();
                    countNumberPrice();
                }
            });
            //自动展开
            expandablelist.expandGroup(groupPosition);

            //判断低于起送价
            BigDecimal selectPrice = new BigDecimal("0").setScale(2, BigDecimal.ROUND_HALF_UP);
            // Sums the store's qualifying lines across its groups for the minimum-order hint; each
            // group is also expanded on every bind, so children stay visible.
            int groupSize = mAppPartnerListVoList.get(groupPosition).ssuGroup.size();
            for (int k = 0; k < groupSize; k++) {
                int ssuSize = mAppPartnerListVoList.get(groupPosition).ssuGroup.get(k).appSsuListVoList.size();
                //循环同一活动下的商品
                for (int j = 0; j < ssuSize; j++) {
                    CommodityListBean cartListBean = mAppPartnerListVoList.get(groupPosition).ssuGroup.get(k).appSsuListVoList.get(j);
                    if (!cartListBean.isSelect || !cartListBean.ssuStatus.equals("1") || Double.parseDouble(cartListBean.productNum.quantity) <= 0)
                        continue;
                    //选中的价格
                    selectPrice = selectPrice.add(new BigDecimal(cartListBean.ssuSellingPrice.amount).multiply(new BigDecimal(cartListBean.productNum.quantity)));
                }
            }

            if (selectPrice.compareTo(new BigDecimal(commodityListBeanGroup.orderMinMoney.amount)) == -1) {
                // Example: orderMinMoney 30 and a chosen total of 22.40 show partnerName followed
                // by " (差￥7.60起送)"; an equal or higher total shows the name alone.
                tv_partnerName.setText(commodityListBeanGroup.partnerName + " (差￥" + new BigDecimal(commodityListBeanGroup.orderMinMoney.amount).subtract(selectPrice).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString() + "起送)");
            } else {
                tv_partnerName.setText(commodityListBeanGroup.partnerName);
            }

            return convertView;
        }

        /**
         * Binds one activity group: a banner for REDUCE or GIVE groups and a nested list of its
         * lines; any other groupType hides the banner and leaves no icon.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_new_four_child_one, null);
            }
            TextView tv_groupType = (TextView) convertView.findViewById(R.id.tv_groupType);//满减折扣文字
            RelativeLayout rl_action_msg = (RelativeLayout) convertView.findViewById(R.id.rl_action_msg);
            TextView tv_coudan = (TextView) convertView.findViewById(R.id.tv_coudan);//去凑单
            //组
            final CommodityListBean activityChildBean = mAppPartnerListVoList.get(groupPosition).ssuGroup.get(childPosition);
            Drawable nav_up = null;
            //满减活动
            if (activityChildBean.groupType.equals("REDUCE")) {
                rl_action_msg.setVisibility(View.VISIBLE);
                // The icon is given bounds because setCompoundDrawables only draws drawables whose
                // bounds are set.
                nav_up = getResources().getDrawable(R.mipmap.icon_new_manjian);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

                //选中的价格
                BigDecimal selectPrice = new BigDecimal("0").setScale(2, BigDecimal.ROUND_HALF_UP);
                // Total of this group's qualifying lines only, not the whole store.
                int ssuSize = activityChildBean.appSsuListVoList.size();
                //循环同一活动下的商品
                for (int j = 0; j < ssuSize; j++) {
                    if (!activityChildBean.appSsuListVoList.get(j).isSelect || !activityChildBean.appSsuListVoList.get(j).ssuStatus.equals("1") || Double.parseDouble(activityChildBean.appSsuListVoList.get(j).productNum.quantity) <= 0)
                        continue;
                    //选中的价格
                    selectPrice = selectPrice.add(new BigDecimal(activityChildBean.appSsuListVoList.get(j).ssuSellingPrice.amount).multiply(new BigDecimal(activityChildBean.appSsuListVoList.get(j).productNum.quantity)));
                }

                // title stays empty unless some rule is met; rules are scanned from the last index
                // down, as in countNumberPrice.
                String title = "";
                //找出已满足的最高满减规则
                int reduceRuleSike = activityChildBean.activityInfo.reduceRule.size();
                for (int k = reduceRuleSike - 1; k >= 0; k--) {
                    if (selectPrice.compareTo(new BigDecimal(activityChildBean.activityInfo.reduceRule.get(k).ruleLimitMoney.amount)) >= 0) {
                        //已满足
                        title = "已满" + activityChildBean.activityInfo.reduceRule.get(k).ruleLimitMoney.amount + ",已减" + activityChildBean.activityInfo.reduceRule.get(k).ruleReduceMoney.amount + "元";
                        break;
                    }
                }


                // Lists every rule, last index first, one per line, for the rules dialog and the
                // LuckActionActivity extra.
                StringBuffer msg = new StringBuffer();
                //拼接全部满减规则
                for (int k = reduceRuleSike - 1; k >= 0; k--) {
                    msg.append("满" + activityChildBean.activityInfo.reduceRule.get(k).ruleLimitMoney.amount + "减" + activityChildBean.activityInfo.reduceRule.get(k).ruleReduceMoney.amount + "元" + (k > 0 ? "\n" : ""));
                }

                //是否有优惠
                if (TextUtils.isEmpty(title)) {
                    // No rule met: show rule 0 and how much is missing for it. Example: rules
                    // [100→10, 200→30] and a total of 60 show "满100减10元" and "还差40.00元 去凑单".
                    tv_groupType.setText("满" + activityChildBean.activityInfo.reduceRule.get(0).ruleLimitMoney.amount + "减" + activityChildBean.activityInfo.reduceRule.get(0).ruleReduceMoney.amount + "元");
                    tv_coudan.setText(Html.fromHtml("<font color='#000000'>还差</font><font color='#ff0000'>" + new BigDecimal(activityChildBean.activityInfo.reduceRule.get(0).ruleLimitMoney.amount).subtract(selectPrice).setScale(2, BigDecimal.ROUND_HALF_DOWN) + "</font><font color='#000000'>元 去凑单</font>"));
                } else {
                    // A rule is met: show which one, for example a total of 250 with the rules
                    // above gives "已满200,已减30元", and the link reads "再逛逛".
                    tv_groupType.setText(title);
                    tv_coudan.setText("再逛逛");
                }
                final StringBuffer finalMsg = msg;
                tv_groupType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.singleDialog(mActivity, "满减活动", finalMsg.toString(), "关闭", null);
                    }
                });
                // Opens LuckActionActivity with the rules joined by ", " on one line plus actId
                // and groupType; started with 0x457, so a RESULT_OK return reloads the cart.
                tv_coudan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(mActivity, LuckActionActivity.class);
                        mIntent.putExtra("activityTitle", "满减活动");
                        mIntent.putExtra("activityMsg", "满减：" + finalMsg.toString().replace("\n", ", "));
                        mIntent.putExtra("actId", activityChildBean.activityInfo.actId);
                        mIntent.putExtra("activityType", activityChildBean.groupType);
                        startActivityForResult(mIntent, 0x457);
                    }
                });
            } else if (activityChildBean.groupType.equals("GIVE")) {
                // GIVE: the link opens LuckActionActivity describing the threshold, gift name,
                // spec and count.
                tv_coudan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(mActivity, LuckActionActivity.class);
                        mIntent.putExtra("activityTitle", "满赠活动");
                        mIntent.putExtra("activityMsg", "满" + activityChildBean.activityInfo.giveMoneylimit.amount + "送赠品:" + activityChildBean.activityInfo.giveSsuName + " , " + activityChildBean.activityInfo.giveSsuSpec + ", x" + activityChildBean.activityInfo.giveCount.quantity);
                        mIntent.putExtra("actId", activityChildBean.activityInfo.actId);
                        mIntent.putExtra("activityType", activityChildBean.groupType);
                        startActivityForResult(mIntent, 0x457);
                    }
                });

                rl_action_msg.setVisibility(View.VISIBLE);
                nav_up = getResources().getDrawable(R.mipmap.icon_new_manzeng);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());

                //选中的价格
                BigDecimal selectPrice = new BigDecimal("0").setScale(2, BigDecimal.ROUND_HALF_UP);
                int ssuListSize = activityChildBean.appSsuListVoList.size();
                //循环同一活动下的商品
                for (int j = 0; j < ssuListSize; j++) {
                    // Same qualifying-line sum as for REDUCE, compared with giveMoneylimit.
                    if (!activityChildBean.appSsuListVoList.get(j).isSelect || !activityChildBean.appSsuListVoList.get(j).ssuStatus.equals("1") || Double.parseDouble(activityChildBean.appSsuListVoList.get(j).productNum.quantity) <= 0)
                        continue;
                    //选中的价格
                    selectPrice = selectPrice.add(new BigDecimal(activityChildBean.appSsuListVoList.get(j).ssuSellingPrice.amount).multiply(new BigDecimal(activityChildBean.appSsuListVoList.get(j).productNum.quantity)));
                }

                //是否满足条件
                if (selectPrice.compareTo(new BigDecimal(activityChildBean.activityInfo.giveMoneylimit.amount)) >= 0) {
                    // Threshold met: gift lines (ssuType 0) of this group get isShow set, which
                    // the nested adapter created below reads, so this must come before that
                    // adapter is built.
                    tv_groupType.setText("已满" + activityChildBean.activityInfo.giveMoneylimit.amount + ",已送赠品");
                    tv_coudan.setText("再逛逛");
                    int ssuSize = activityChildBean.appSsuListVoList.size();
                    for (int i = 0; i < ssuSize; i++) {
                        if (activityChildBean.appSsuListVoList.get(i).ssuType == 0) {
                            activityChildBean.appSsuListVoList.get(i).isShow = true;
                        }
                    }
                } else {
                    // Threshold not met: the shortfall is shown as for REDUCE and the group's gift
                    // lines are hidden.
                    tv_groupType.setText("满" + activityChildBean.activityInfo.giveMoneylimit.amount + "送赠品");
                    tv_coudan.setText(Html.fromHtml("<font color='#000000'>还差</font><font color='#ff0000'>" + new BigDecimal(activityChildBean.activityInfo.giveMoneylimit.amount).subtract(selectPrice).setScale(2, BigDecimal.ROUND_HALF_DOWN) + "</font><font color='#000000'>元 去凑单</font>"));

                    int ssuSize = activityChildBean.appSsuListVoList.size();
                    for (int i = 0; i < ssuSize; i++) {
                        if (activityChildBean.appSsuListVoList.get(i).ssuType == 0) {
                            activityChildBean.appSsuListVoList.get(i).isShow = false;
                        }
                    }
                }
            } else {
                rl_action_msg.setVisibility(View.GONE);
            }
            // nav_up is null for other group types, which clears any icon left on a reused view.
            tv_groupType.setCompoundDrawables(nav_up, null, null, null);

            //代表商品
            final NoScollerListView nslv_commodity = (NoScollerListView) convertView.findViewById(R.id.nslv_commodity);
            // A new CommodityAdapter is built on every bind over the group's own line list, so the
            // rows reflect the current beans; this local shadows the fragment's adapter field only
            // inside this method.
            CommodityAdapter adapter = new CommodityAdapter(mActivity, mAppPartnerListVoList.get(groupPosition).ssuGroup.get(childPosition).appSsuListVoList);
            nslv_commodity.setAdapter(adapter);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * 商品适配器
     */
    private class CommodityAdapter extends LVBaseAdapter<CommodityListBean> {
        public CommodityAdapter(Context context, List<CommodityListBean> list) {
            super(context, list);
        }

        /**
         * Builds one line row, inflating a fresh view each call rather than reusing convertView.
         * Gift lines (ssuType 0) show "赠品", have invisible buttons and come back as an empty View
         * unless isShow is set.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView = View.inflate(mActivity, R.layout.item_new_four_child_two, null);
            mView.findViewById(R.id.tv_number).setVisibility(View.GONE);
            //选择
            final ImageView iv_select = (ImageView) mView.findViewById(R.id.iv_select);
            //下架
            ImageView iv_status = (ImageView) mView.findViewById(R.id.iv_status);
            //图片
            ImageView iv_image = (ImageView) mView.findViewById(R.id.iv_image);
            //商品名称
            TextView tv_ssuName = (TextView) mView.findViewById(R.id.tv_ssuName);
            //商品规格
            TextView tv_ssuSkuSpecDesc = (TextView) mView.findViewById(R.id.tv_ssuSkuSpecDesc);
            //商品价格
            TextView tv_ssuSellingPrice = (TextView) mView.findViewById(R.id.tv_ssuSellingPrice);
            //减
            final ImageView iv_jian = (ImageView) mView.findViewById(R.id.iv_jian);
            //限制
            TextView tv_limitedNum = (TextView) mView.findViewById(R.id.tv_limitedNum);
            //加
            ImageView iv_jia = (ImageView) mView.findViewById(R.id.iv_jia);
            //加减数量
            final TextView tv_shop_number = (TextView) mView.findViewById(R.id.tv_shop_number);
            //普通模式 与 活动模式
            final RelativeLayout rl_sku_one = (RelativeLayout) mView.findViewById(R.id.rl_sku_one);

            final CommodityListBean commodityListBeanChild = list.get(position);

            //详情
            mView.findViewById(R.id.rl_group).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens the product detail page for this ssuCode in
                    // MsWebActivity.
                    startActivity(new Intent(mActivity, MsWebActivity.class)
                            .putExtra("webUrl", AppConfig.MergeUrlHtmlUrl("/merchantGoodsDetail?server=M&ssuCode=" + commodityListBeanChild.ssuCode)));
                }
            });

            /**
             * 只是下架
             */
            if (!commodityListBeanChild.ssuStatus.equals("1") && commodityListBeanChild.ssuType != 0) {
                // The status marker shows for non-gift lines whose status is not "1".
                iv_status.setVisibility(View.VISIBLE);
            } else {
                iv_status.setVisibility(View.GONE);
            }
            /**
             * 判断限购
             */
            try {
                // When limitedNum is null, reading its quantity throws and the catch hides the
                // label; otherwise it shows "限购:" with the limit.
                tv_limitedNum.setVisibility(View.VISIBLE);
                tv_limitedNum.setText("限购:" + commodityListBeanChild.limitedNum.quantity);
            } catch (Exception e) {
                tv_limitedNum.setVisibility(View.GONE);
            }

            /**
             * 商品数据
             */
            ImageLoader.getInstance().displayImage(AppConfig.QiUrlList(commodityListBeanChild.ssuImgMain), iv_image);
            tv_ssuName.setText(commodityListBeanChild.ssuName);
            tv_ssuSkuSpecDesc.setText(commodityListBeanChild.ssuSkuSpecDesc);
            if (commodityListBeanChild.ssuType == 0) {
                tv_ssuSellingPrice.setText("赠品");
                tv_shop_number.setText(CommodityUtils.storageQtyStr(commodityListBeanChild.productNum.quantity));
                iv_jian.setVisibility(View.INVISIBLE);
                iv_jia.setVisibility(View.INVISIBLE);
                //是否显示赠品
                if (commodityListBeanChild.isShow) {
                    mView.setVisibility(View.VISIBLE);
                } else {
                    // A hidden gift returns a blank View, so the row shows nothing and none of the
                    // listeners below are set.
                    return new View(mActivity);
                }
            } else {
                tv_ssuSellingPrice.setText("￥" + commodityListBeanChild.ssuSellingPrice.amount);
                tv_shop_number.setText(CommodityUtils.storageQtyStr(commodityListBeanChild.productNum.quantity));
                iv_jian.setVisibility(View.VISIBLE);
                iv_jia.setVisibility(View.VISIBLE);
            }
            //展示加减
            if (commodityListBeanChild.ssuStatus.equals("1") || commodityListBeanChild.ssuType == 0) {
                // Quantity controls show for status "1" lines and for gifts, whose buttons are
                // invisible; other lines get none.
                rl_sku_one.setVisibility(View.VISIBLE);
            } else {
                rl_sku_one.setVisibility(View.GONE);
            }
            //手动修改商品
            tv_shop_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commodityListBeanChild.ssuType == 0)
                        return;
                    //判断限购
                    String limitNumStr = null;
                    // Limit passed to the dialog: limitedNum when present, else
                    // ssuSellingAvailableNum; the typed count from the dialog goes to addCart as
                    // is.
                    limitNumStr = commodityListBeanChild.limitedNum == null ? commodityListBeanChild.ssuSellingAvailableNum.quantity : commodityListBeanChild.limitedNum.quantity;
                    DialogUtils.cartNumberEditMsg(mActivity, "修改购买数量:" + commodityListBeanChild.ssuName, limitNumStr, CommodityUtils.storageQtyStr(commodityListBeanChild.productNum.quantity), "请输入购买数量", new DialogUtils.EditMsgCallBack() {
                        @Override
                        public void editMsgCallBack(String msg) {
                            addCart(msg, commodityListBeanChild.ssuCode, tv_shop_number, iv_jian, commodityListBeanChild.productNum);
                        }
                    });
                }
            });

            /**
             * 设置选中 状态 0赠品，非零
             */
            if (commodityListBeanChild.ssuType == 0) {
                // Gifts cannot be selected, so they never reach checkout or delete through this
                // icon.
                iv_select.setVisibility(View.INVISIBLE);
            } else {
                iv_select.setVisibility(View.VISIBLE);
                // In edit mode the icon shows the plain flag; outside it, lines whose status is
                // not "1" always show the disabled icon whatever their flag.
                if (isEditing) {
                    if (commodityListBeanChild.isSelect) {
                        iv_select.setImageResource(R.drawable.order_item_checked);
                    } else {
                        iv_select.setImageResource(R.drawable.order_item_checked_not);
                    }
                } else {
                    if (commodityListBeanChild.isSelect) {
                        if (commodityListBeanChild.ssuStatus.equals("1")) {
                            iv_select.setImageResource(R.drawable.order_item_checked);
                        } else {
                            iv_select.setImageResource(R.mipmap.icon_new_four_jinzhi);
                        }
                    } else {
                        if (commodityListBeanChild.ssuStatus.equals("1")) {
                            iv_select.setImageResource(R.drawable.order_item_checked_not);
                        } else {
                            iv_select.setImageResource(R.mipmap.icon_new_four_jinzhi);
                        }
                    }
                }
            }
            //选中
            iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //赠品直接返回
                    if (commodityListBeanChild.ssuType == 0)
                        return;

                    // Outside edit mode such lines cannot be toggled; in edit mode they can, so
                    // they can be chosen for deletion.
                    if (!isEditing && !commodityListBeanChild.ssuStatus.equals("1")) {
                        toast(commodityListBeanChild.ssuName + " 已下架请删除");
                        return;
                    }

                    // The icon is set directly for instant feedback before the rebind and recount.
                    commodityListBeanChild.isSelect = !commodityListBeanChild.isSelect;
                    //设置状态
                    if (commodityListBeanChild.isSelect) {
                        iv_select.setImageResource(R.drawable.order_item_checked);
                    } else {
                        iv_select.setImageResource(R.drawable.order_item_checked_not);
                    }

                    adapter.notifyDataSetChanged();
                    countNumberPrice();
                }
            });
            //加
            iv_jia.setOnClickListener(new View.OnClickListener() {
                // Plus: the new count is the current quantity + 1 as a double. If it exceeds the
                // limit (limitedNum, else ssuSellingAvailableNum) the line is set to the limit
                // instead. Example: quantity 5 with limit 5 gives 6.0 > 5.0, so the toast shows
                // and addCart sends "5.0".
                @Override
                public void onClick(View v) {
                    //计算当前数量
                    double nowCount = BigDecimalUtils.add(new BigDecimal(commodityListBeanChild.productNum.quantity), new BigDecimal(1));
                    //判断限购
                    double limitNum = 0;
                    if (commodityListBeanChild.limitedNum == null) {
                        limitNum = Double.parseDouble(commodityListBeanChild.ssuSellingAvailableNum.quantity);
                    } else {
                        limitNum = Double.parseDouble(commodityListBeanChild.limitedNum.quantity);
                    }
                    if (nowCount <= limitNum) {
                        addCart(nowCount + "", commodityListBeanChild.ssuCode, tv_shop_number, iv_jian, commodityListBeanChild.productNum);
                    } else {
                        toast("已到最大购买数量");
                        addCart(limitNum + "", commodityListBeanChild.ssuCode, tv_shop_number, iv_jian, commodityListBeanChild.productNum);
                    }
                }
            });
            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus never sends zero: quantity 1 gives 0.0, which only shows the toast, so
                    // removing a line goes through the delete action.
                    double nowCount = BigDecimalUtils.subtract(new BigDecimal(commodityListBeanChild.productNum.quantity), new BigDecimal(1));
                    if (nowCount > 0) {
                        addCart(nowCount + "", commodityListBeanChild.ssuCode, tv_shop_number, iv_jian, commodityListBeanChild.productNum);
                    } else {
                        toast("不能在减少了哟！");
                    }
                }
            });
            return mView;
        }
    }
}
