/*
 * Shows the shopping cart stored in the local xUtils database as an expandable list grouped by
 * partner, and keeps quantities and selection flags in step between the list, the database and the
 * server. refreshCartData reads every stored row, groups the rows into newListGroupDb (one group
 * bean per partnerId, each holding its rows in commodityChildList), rebuilds the adapter and can
 * call getCommodityInfo. getCommodityInfo posts the cart to the server and merges the returned
 * prices, stock, limits and overdue status back into the beans and the database. The header's edit
 * toggle, the adapter's row controls and the CartClearing bar all change the shared isSelected
 * flags and quantities, then call countNumberPrice, which refreshes commodityPrice and
 * commodityCount. Checkout starts ConfirmOrderActivity with request code 11, and an OK result
 * reloads the list from the database without a network call.
 */
package com.evnetix.gywo.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.main.MainActivity;
import com.evnetix.gywo.activity.shopcart.CartActivity;
import com.evnetix.gywo.activity.shopcart.ConfirmOrderActivity;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.entity.CartNum;
import com.evnetix.gywo.entity.CartRefreshBean;
import com.evnetix.gywo.entity.CommodityBean;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.cart.CartClearingListener;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.util.XDbUtils;
import com.evnetix.gywo.view.CartClearing;
import com.evnetix.gywo.view.HeadView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.util.SharedUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Can be hosted by MainActivity or by another activity; the type of mActivity decides the header's
 * back style and whether the MainActivity cart badge is refreshed.
 */
public class CartFragment extends BaseFragment {

    /**
     * Title bar whose right-hand text switches between "编辑" and "完成" as edit mode is toggled.
     */
    @ViewInject(R.id.cart_head)
    HeadView headView;
    @ViewInject(R.id.expandablelist)
    ExpandableListView expandablelist;
    /**
     * Bottom bar holding the select-all checkbox, the total price and one action button;
     * setClearingOrDelete(true) puts it in checkout mode and false in delete mode, and its
     * listener reports which mode was pressed.
     */
    @ViewInject(R.id.cart_clearing)
    CartClearing cartClearing;
    /**
     * 没有商品
     */
    @ViewInject(R.id.error_not_cart_layout)
    LinearLayout error_not_cart_layout;

    /**
     * Pull-to-refresh container; refreshCartData and getCommodityInfo both stop its spinner.
     */
    @ViewInject(R.id.swipe)
    SwipeRefreshLayout swipe;

    /**
     * True while the cart is in delete mode; in that mode the row checkbox no longer refuses
     * overdue or zero-quantity items.
     */
    boolean isEditing = false;

    /**
     * Null until the first load that finds rows, which is why callers check it before
     * notifyDataSetChanged; each such load replaces it with a new instance.
     */
    MyexpandableListAdapter adapter;

    /**
     * The quantity popup built by showPpp; a new one is created on each call and this field holds
     * the latest.
     */
    PopupWindow popupWindow;

    /**
     * Two-decimal strings set by countNumberPrice, for example "28.33" and "3.00"; null until its
     * first call, and read at checkout to block an empty order and to fill the intent extras.
     */
    String commodityCount, commodityPrice;

    /**
     * Guards the checkout button across its 500 ms delay; once set, every exit of that path clears
     * it again.
     */
    boolean isClick = false;


    /**
     * Group beans, one per partnerId, each with its rows in commodityChildList; the adapter, the
     * header, the bottom bar and the network merge all index into this same list.
     */
    List<CommodityBean> newListGroupDb = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        // Binds the @ViewInject fields and the @Event click handler to the inflated layout;
        // onActivityCreated relies on these fields being set.
        x.view().inject(this, view);
        return view;
    }

    /**
     * When the fragment is shown again on API 21 or later, the status bar color is set for this
     * screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (Build.VERSION.SDK_INT >= 21) {
                mActivity.getWindow().setStatusBarColor(getResources().getColor(R.color.liu9));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The back style is 0 inside MainActivity and 1 elsewhere. The left button finishes the
        // hosting activity with RESULT_OK, and the right button switches edit mode and rewrites
        // every child's selection, in memory only.
        headView.setBack(mActivity instanceof MainActivity ? 0 : 1, getString(R.string.main_tab_cart_txt),
                0, "编辑", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick what) {
                if (what == HeadClick.LEFT) {
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                } else if (what == HeadClick.RIGHT) {
                    // Leaving edit mode restores the checkout default: a child is selected only
                    // when it is not overdue ("0") and its quantity is above zero. Group flags are
                    // left as they were.
                    if (isEditing) {
                        cartClearing.setClearingOrDelete(true);
                        headView.setHeadRightTxt("编辑");
                        isEditing = false;
                        int _group = newListGroupDb.size();
                        for (int i = 0; i < _group; i++) {
                            int _child = newListGroupDb.get(i).commodityChildList.size();
                            for (int j = 0; j < _child; j++) {
                                CommodityBean commodityBean = newListGroupDb.get(i).commodityChildList.get(j);
                                if (commodityBean.overdue.equals("0") && commodityBean.quantity > 0) {
                                    commodityBean.isSelected = 1;
                                } else {
                                    commodityBean.isSelected = 0;
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Entering edit mode preselects every overdue child and every child with
                        // zero quantity and clears the rest, so pressing delete straight away
                        // removes those rows.
                        cartClearing.setClearingOrDelete(false);
                        headView.setHeadRightTxt("完成");
                        isEditing = true;
                        int _group = newListGroupDb.size();
                        for (int i = 0; i < _group; i++) {
                            int _child = newListGroupDb.get(i).commodityChildList.size();
                            for (int j = 0; j < _child; j++) {
                                CommodityBean commodityBean = newListGroupDb.get(i).commodityChildList.get(j);
                                if (commodityBean.overdue.equals("1")) {
                                    commodityBean.isSelected = 1;
                                } else if (commodityBean.quantity == 0 || commodityBean.quantity == 0) {
                                    commodityBean.isSelected = 1;
                                } else {
                                    commodityBean.isSelected = 0;
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        headView.setColor(Color.WHITE, Color.BLACK);


        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh reloads from the database and the server, resets the select-all box
            // to checked and refreshes the MainActivity badge.
            @Override
            public void onRefresh() {
                refreshCartData(true);
                cartClearing.setCheckBoxed(true);
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).refreshetCartBtnNum();
                }
            }
        });
        cartClearing.setCartClearingListener(new CartClearingListener() {
            // what 0 is the delete button; any other value is checkout. Both act on the children
            // whose isSelected is 1 at the moment of the press; price and num are not read here.
            @Override
            public void clearingPriceAndNum(int what, String price, String num) {
                // Collects the selected children across all groups; the same list is either
                // deleted or handed to ConfirmOrderActivity.
                final List<CommodityBean> tempDelete = new ArrayList<>();
                int _group = newListGroupDb.size();
                for (int i = 0; i < _group; i++) {
                    int _child = newListGroupDb.get(i).commodityChildList.size();
                    for (int j = 0; j < _child; j++) {
                        if (newListGroupDb.get(i).commodityChildList.get(j).isSelected == 1) {
                            tempDelete.add(newListGroupDb.get(i).commodityChildList.get(j));
                        }
                    }
                }
                // With nothing selected, delete does nothing. Only left() of the confirm dialog
                // acts: it removes the rows from the database, reloads the list and refreshes the
                // badge.
                if (what == 0) {
                    if (tempDelete.size() > 0) {
                        DialogUtils.twoDialog(mActivity, "提示", "您确定要删除购物车中所选中的商品吗?", "确定", "取消", new DialogUtils.ButtomCallBack() {
                            @Override
                            public void min() {

                            }

                            @Override
                            public void left() {
                                deleteCommoditys(tempDelete);
                                updateMainReadPoint();
                            }

                            @Override
                            public void right() {

                            }
                        });
                    }
                } else {
                    if (tempDelete.size() == 0) {
                        toast("您还没有选择需要购买的商品");
                        return;
                    }
                    // A second tap while the delayed checkout is pending is dropped; every return
                    // below, and the delayed task itself, clears isClick again.
                    if (isClick) {
                        MLog.e("拦截快速点击");
                        return;
                    } else {
                        isClick = true;
                    }


                    // The keyboard is hidden and the totals recomputed first, so commodityCount
                    // and commodityPrice reflect the current selection before they are checked.
                    hintKbTwo();
                    countNumberPrice();

                    // countNumberPrice formats with two decimals, so a zero total arrives as
                    // "0.00". Example: if only overdue items are selected, they are skipped in the
                    // sum, the count is "0.00" and checkout stops here although tempDelete is not
                    // empty.
                    if (commodityCount.equals("0") || commodityCount.equals("0.0") || commodityCount.equals("0.00") || commodityPrice.equals("0") || commodityPrice.equals("0.0") || commodityPrice.equals("0.00")) {
                        toast("请选择要购买的商品");
                        isClick = false;
                        return;
                    }
                    // After 500 ms, each selected item under a purchase limit is checked. With
                    // limitStatus 1, enablePurchaseNum 3 and quantity 4, a toast names the item
                    // and checkout stops.
                    cartClearing.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int _size = tempDelete.size();
                            for (int i = 0; i < _size; i++) {
                                if (tempDelete.get(i).limitStatus == 1 && tempDelete.get(i).quantity > tempDelete.get(i).enablePurchaseNum) {
                                    toast(tempDelete.get(i).name + " 最大购买数量为:" + tempDelete.get(i).enablePurchaseNum);
                                    isClick = false;
                                    return;
                                }
                            }

                            // The order screen gets the formatted count and price and the selected
                            // beans; the list is cast to Serializable for the extra, and the
                            // result comes back to onActivityResult under code 11.
                            Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
                            intent.putExtra("count", commodityCount);
                            intent.putExtra("price", commodityPrice);
                            intent.putExtra("list", (Serializable) tempDelete);
                            startActivityForResult(intent, 11);
                            updateMainReadPoint();
                            isClick = false;
                        }
                    }, 500);

                }
            }

            // Select-all applies the flag to every group and every child. When checked, a child is
            // selected only if it is not overdue and is not a seckill item ("1") with zero
            // quantity; when unchecked, all are cleared. Unlike the edit toggle, each child is
            // saved to the database.
            @Override
            public void clearingCheckBox(boolean isCheck) {
                int _group = newListGroupDb.size();
                for (int i = 0; i < _group; i++) {

                    if (isCheck) {
                        newListGroupDb.get(i).isSelected = 1;
                    } else {
                        newListGroupDb.get(i).isSelected = 0;
                    }

                    int _child = newListGroupDb.get(i).commodityChildList.size();
                    for (int j = 0; j < _child; j++) {
                        CommodityBean commodityBean = newListGroupDb.get(i).commodityChildList.get(j);
                        if (isCheck) {
                            if (commodityBean.overdue.equals("0")) {
                                if (commodityBean.issekill.equals("1") && commodityBean.quantity == 0) {// 秒杀商品数量为0时不选中
                                    commodityBean.isSelected = 0;
                                } else {
                                    commodityBean.isSelected = 1;
                                }
                            } else {
                                commodityBean.isSelected = 0;
                            }
                        } else {
                            commodityBean.isSelected = 0;
                        }
                        try {
                            app.getDB().saveOrUpdate(commodityBean);
                            MLog.e("是否全选购物车更新记录:" + commodityBean.commodityId);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                countNumberPrice();
            }
        });

        // First load reads the database and also asks the server; the select-all box starts
        // checked.
        refreshCartData(true);
        cartClearing.setCheckBoxed(true);

    }

    /**
     * Only request code 11 with RESULT_OK, from the checkout screen, triggers a reload; it comes
     * from the database alone, with no server request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            refreshCartData(false);
        }
    }


    /**
     * Rebuilds the on-screen cart from the database. isRequestNewData true also runs
     * getCommodityInfo afterwards; deletion and the checkout result pass false. The badge is
     * refreshed first, and the finally block stops the refresh spinner on every path, including
     * the early return and a DbException, which is only logged.
     */
    public void refreshCartData(boolean isRequestNewData) {
        updateMainReadPoint();
        try {
            // Rows come back ordered by partnerId, so rows of one partner sit next to each other.
            List<CommodityBean> listDb = app.getDB().selector(CommodityBean.class).orderBy("partnerId", false).findAll();
            // With no rows, the empty layout is shown and the current groups are cleared from
            // the adapter. The finally block still stops the refresh spinner.
            if (listDb == null || listDb.size() == 0) {
                error_not_cart_layout.setVisibility(View.VISIBLE);
                newListGroupDb.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                countNumberPrice();
                return;
            }
            error_not_cart_layout.setVisibility(View.GONE);
            // Default selection for each row, held in memory only: a blank or non-"0" overdue
            // value clears it, and a valid row is selected only when its quantity is above zero.
            for (CommodityBean commodityBean : listDb) {
                if (TextUtil.isEmpty(commodityBean.overdue) || !commodityBean.overdue.equals("0")) {
                    commodityBean.isSelected = 0;
                } else {
                    if (commodityBean.quantity > 0) {
                        commodityBean.isSelected = 1;
                    } else {
                        commodityBean.isSelected = 0;
                    }
                }
            }
            // Groups rows by partnerId with a linear search over the groups built so far. Example:
            // rows A1, A2, B1 give [A: A1, A2] and [B: B1]. A new group bean copies partnerName
            // and partnerId from its first row and starts with isSelected 1.
            newListGroupDb.clear();
            int _size = listDb.size();
            for (int i = 0; i < _size; i++) {
                int _group = newListGroupDb.size();
                boolean isExist = false;
                int a;
                for (a = 0; a < _group; a++) {
                    if (listDb.get(i).partnerId.equals(newListGroupDb.get(a).partnerId)) {
                        isExist = true;
                        break;
                    }
                }

                if (isExist) {
                    newListGroupDb.get(a).commodityChildList.add(listDb.get(i));
                } else {
                    CommodityBean data = new CommodityBean();
                    data.isSelected = 1;
                    data.commodityChildList.add(listDb.get(i));
                    data.partnerName = listDb.get(i).partnerName;
                    data.partnerId = listDb.get(i).partnerId;
                    newListGroupDb.add(data);
                }
            }

            // A fresh adapter is set on each load rather than notifying the old one.
            adapter = new MyexpandableListAdapter(mActivity);
            expandablelist.setAdapter(adapter);

            countNumberPrice();
            if (isRequestNewData) {
                getCommodityInfo();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            swipe.setRefreshing(false);
        }
    }

    /**
     * Message 1000 runs getCommodityInfo; quantity edits in the adapter post it instead of calling
     * the server inside the click. Created without a Looper, it is bound to the thread that builds
     * the fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                getCommodityInfo();
            }
        }
    };

    /**
     * Deletes each given row from the database by partnerProductId, then reloads from the database
     * only, so groups left empty disappear from the rebuilt list.
     */
    private void deleteCommoditys(List<CommodityBean> data) {
        for (CommodityBean commodityBean : data) {
            XDbUtils.deleteCommodity(commodityBean.partnerProductId);
        }
        refreshCartData(false);
    }

    /**
     * Reads newListGroupDb directly, so any change to that list must be followed by
     * notifyDataSetChanged. Group and child ids are their positions.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;
        private Context context;

        public MyexpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return newListGroupDb.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return newListGroupDb.get(groupPosition).commodityChildList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return newListGroupDb.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return newListGroupDb.get(groupPosition).commodityChildList.get(childPosition);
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
         * Binds a partner header. A points tag appears when partnerIntegral is above zero and
         * opens a dialog with the store's current points quota. The group checkbox flips the group
         * flag and copies it to every child in memory, without saving to the database.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_dt_comercial_my, null);
            }

            ImageView iv_select = ((ImageView) convertView.findViewById(R.id.iv_select));
            TextView tv_line_name = ((TextView) convertView.findViewById(R.id.tv_line_name));
            TextView tv_partnerIntegral = ((TextView) convertView.findViewById(R.id.tv_partnerIntegral));
            final CommodityBean commodityBean = newListGroupDb.get(groupPosition);

            if (commodityBean.partnerIntegral > 0) {
                tv_partnerIntegral.setVisibility(View.VISIBLE);
            } else {
                tv_partnerIntegral.setVisibility(View.GONE);
            }

            tv_partnerIntegral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.singleDialog(mActivity, commodityBean.partnerName + ":提示",
                            "当前额度：" + commodityBean.partnerIntegral + "\n\n"
                                    + "购买本店商品可使用积分抵扣，" + "以上是该店铺当前可接受抵扣的积分额度，额度为0后该店铺不再接受积分抵扣。",
                            "确定", null);
                }
            });
            if (commodityBean.isSelected == 1) {
                iv_select.setImageResource(R.drawable.order_item_checked);
            } else {
                iv_select.setImageResource(R.drawable.order_item_checked_not);
            }
            iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commodityBean.isSelected == 1) {
                        commodityBean.isSelected = 0;
                    } else {
                        commodityBean.isSelected = 1;
                    }
                    int childCount = commodityBean.commodityChildList.size();
                    for (int i = 0; i < childCount; i++) {
                        commodityBean.commodityChildList.get(i).isSelected = commodityBean.isSelected;
                    }
                    adapter.notifyDataSetChanged();
                    countNumberPrice();
                }
            });

            // Expanding the group on every bind keeps all groups open, including ones the user
            // tried to collapse.
            expandablelist.expandGroup(groupPosition);
            tv_line_name.setText(newListGroupDb.get(groupPosition).partnerName);
            return convertView;
        }

        /**
         * Binds one cart row: image, name, specification, price, quantity, limit tag and activity
         * and status badges, plus the minus, plus, quantity-popup and checkbox handlers. Each
         * handler captures this row's bean and positions.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View layout;

            if (convertView == null) {
                layout = View.inflate(context, R.layout.adapter_cart_item, null);
            } else {
                layout = convertView;
            }

            final ImageView iv_checkBox = ((ImageView) layout.findViewById(R.id.cart_item_check));
            ImageView iv_headImg = ((ImageView) layout.findViewById(R.id.cart_item_img));
            ImageView iv_miaosha = ((ImageView) layout.findViewById(R.id.iv_miaosha));
            ImageView iv_manjian = ((ImageView) layout.findViewById(R.id.iv_manjian));
            ImageView iv_shixiao = ((ImageView) layout.findViewById(R.id.iv_shixiao));

            TextView tv_info = ((TextView) layout.findViewById(R.id.cart_item_name));
            TextView tv_standard = ((TextView) layout.findViewById(R.id.cart_item_standard));

            TextView tv_integral = ((TextView) layout.findViewById(R.id.tv_integral));
            final TextView tv_xiangou_number = ((TextView) layout.findViewById(R.id.tv_xiangou_number));

            TextView tv_youhuijuan = ((TextView) layout.findViewById(R.id.tv_youhuijuan));
            TextView tv_manjian = ((TextView) layout.findViewById(R.id.tv_manjian));

            TextView tv_price = ((TextView) layout.findViewById(R.id.cart_item_price));
            final ImageView iv_left = ((ImageView) layout.findViewById(R.id.iv_left));
            final TextView tv_number = ((TextView) layout.findViewById(R.id.tv_number));
            final ImageView iv_right = ((ImageView) layout.findViewById(R.id.iv_right));
            final CommodityBean childCommodityBean = newListGroupDb.get(groupPosition).commodityChildList.get(childPosition);
            if (TextUtils.isEmpty(childCommodityBean.getPrimeImageUrl())) {
                iv_headImg.setImageResource(R.drawable.commodity_item_default);
            } else {
                // The image URL is HttpUrl.IMAGE_PAHT plus primeImageUrl with a "!200" suffix; an
                // empty URL shows the default drawable.
                ImageLoader.getInstance().displayImage(HttpUrl.IMAGE_PAHT + childCommodityBean.primeImageUrl + "!200", iv_headImg);
            }
            tv_info.setText(childCommodityBean.getName());
            tv_standard.setText(childCommodityBean.getSpecif());

            if (childCommodityBean.isIntegralActivity) { // 积分抵扣活动
                tv_integral.setVisibility(View.GONE);
            } else {
                tv_integral.setVisibility(View.GONE);
            }

            tv_price.setText("￥" + CommonTools.addDecimals(childCommodityBean.getSellingPrice()));
            // When the USER_ISDT flag is "1", the quantity is shown as an int cast, so 2.0 shows
            // "2" and 2.5 also shows "2"; otherwise the double's text is shown, for example "2.0".
            if (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0").equals("1")) {
                tv_number.setText("" + (int) childCommodityBean.quantity);
            } else {
                tv_number.setText("" + childCommodityBean.quantity);
            }
            // The limit tag shows limitNum and only appears for limitStatus 1 with a positive
            // limitNum; the plus button enforces enablePurchaseNum instead.
            if (childCommodityBean.limitStatus == 1 && childCommodityBean.limitNum > 0) {
                tv_xiangou_number.setVisibility(View.VISIBLE);
                tv_xiangou_number.setText("限购 x" + childCommodityBean.limitNum);
            } else {
                tv_xiangou_number.setVisibility(View.GONE);
            }

            if (childCommodityBean.isCouponActivity) {// 优惠券活动
                tv_youhuijuan.setVisibility(View.VISIBLE);
            } else {
                tv_youhuijuan.setVisibility(View.GONE);
            }

            if (childCommodityBean.isFullCutActivity) {// 满减活动
                tv_manjian.setVisibility(View.VISIBLE);
            } else {
                tv_manjian.setVisibility(View.GONE);
            }

            if (childCommodityBean.issekill.equals("1")) {
                iv_miaosha.setVisibility(View.VISIBLE);
            } else {
                iv_miaosha.setVisibility(View.GONE);
            }

            if (childCommodityBean.getActivityType() == 1) {
                iv_manjian.setVisibility(View.VISIBLE);
            } else {
                iv_manjian.setVisibility(View.GONE);
            }

            // The expired badge appears only when overdue is non-empty and not "0".
            if (TextUtil.isEmpty(childCommodityBean.overdue) || childCommodityBean.overdue.equals("0")) {
                iv_shixiao.setVisibility(View.GONE);
            } else {
                iv_shixiao.setVisibility(View.VISIBLE);
            }

            // Tapping the quantity opens the popup capped at this item's storageQty. A value equal
            // to the current quantity is ignored; otherwise the bean is updated and message 1000
            // is posted, and the database copy changes only when the server merge saves it.
            tv_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPpp(tv_number, childCommodityBean.storageQty, new ClickNumber() {
                        @Override
                        public void clickNumber(double num) {
                            if (childCommodityBean.quantity == num) {
                                return;
                            }
                            childCommodityBean.quantity = num;
                            mHandler.sendEmptyMessageAtTime(1000, 50);
                        }
                    });
                }
            });
            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Works from the displayed text rather than the bean. Example: "1" becomes
                        // 0 and asks to delete the item, while "1.5" becomes 0.5 and is kept as
                        // the new quantity.
                        double number = Double.parseDouble(tv_number.getText().toString().trim());
                        number--;
                        if (!(number > 0) || !(number > 0)) {
                            DialogUtils.twoDialog(mActivity, "删除指定商品", "您确定要删除 \"" + childCommodityBean.getName() + "\"这件商品吗?", "确定", "取消", new DialogUtils.ButtomCallBack() {
                                @Override
                                public void min() {

                                }

                                @Override
                                public void left() {
                                    // After the database row is removed, the row leaves the list
                                    // in place: the whole group goes if it was the last child,
                                    // otherwise just this child. Totals are then recomputed.
                                    if (XDbUtils.deleteCommodity(childCommodityBean.partnerProductId)) {
                                        if (newListGroupDb.get(groupPosition).commodityChildList.size() == 1) {
                                            newListGroupDb.remove(groupPosition);
                                        } else {
                                            newListGroupDb.get(groupPosition).commodityChildList.remove(childPosition);
                                        }
                                        notifyDataSetChanged();
                                        countNumberPrice();
                                        Toast.makeText(context, "您清空一件商品", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void right() {

                                }
                            });
                        } else {
                            // With USER_ISDT "1", the new value is truncated to an int before it
                            // is stored; either way the server refresh is posted. An unparsable
                            // quantity is only logged.
                            if (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0").equals("1")) {
                                childCommodityBean.quantity = (int) number;
                                mHandler.sendEmptyMessageAtTime(1000, 50);
                            } else {
                                childCommodityBean.quantity = number;
                                mHandler.sendEmptyMessageAtTime(1000, 50);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Plus adds one to the displayed quantity. Under a limit (limitStatus 1)
                        // with enablePurchaseNum 3, a shown "3" becomes 4, which is refused with a
                        // toast and leaves the quantity as it was.
                        double number = Double.parseDouble(tv_number.getText().toString().trim());
                        number++;
                        if (childCommodityBean.limitStatus == 1 && number > childCommodityBean.enablePurchaseNum) {
                            toast("该商品限购购物数量:" + childCommodityBean.enablePurchaseNum);
                        } else {
                            if (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0").equals("1")) {
                                childCommodityBean.quantity = (int) number;
                                mHandler.sendEmptyMessageAtTime(1000, 50);
                            } else {
                                childCommodityBean.quantity = number;
                                mHandler.sendEmptyMessageAtTime(1000, 50);
                            }
                        }
                    } catch (NumberFormatException e) {
                        toast("输入购买数量有误");
                        e.printStackTrace();
                    }
                }
            });

            if (childCommodityBean.isSelected == 0) {
                iv_checkBox.setImageResource(R.drawable.order_item_checked_not);
            } else {
                iv_checkBox.setImageResource(R.drawable.order_item_checked);
            }

            // Outside edit mode, an overdue or zero-quantity row cannot be toggled. Unchecking a
            // row always clears its group flag; checking it sets the group flag only when every
            // sibling is selected. The new flag is then saved and the totals recomputed.
            iv_checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 判断购物车是否在完成状态,且商品正常状态下,商品数量不为零的时候才能进入checkbox操作.
                    if (!isEditing && childCommodityBean.overdue.equals("1")) {// 这里是让商品做删除处理
                        toast(childCommodityBean.name + " 商品已经过期请删除");
                        return;
                    }
                    if (!isEditing && (childCommodityBean.quantity == 0 || childCommodityBean.quantity == 0)) {
                        toast("请先添加购买数量");
                        return;
                    }

                    if (childCommodityBean.isSelected == 1) {
                        childCommodityBean.isSelected = 0;
                        iv_checkBox.setImageResource(R.drawable.order_item_checked_not);
                        newListGroupDb.get(groupPosition).isSelected = 0;
                        notifyDataSetChanged();
                    } else {
                        childCommodityBean.isSelected = 1;
                        iv_checkBox.setImageResource(R.drawable.order_item_checked);
                        boolean isAll = true;
                        int childCount = newListGroupDb.get(groupPosition).commodityChildList.size();
                        for (int cz = 0; cz < childCount; cz++) {
                            if (newListGroupDb.get(groupPosition).commodityChildList.get(cz).isSelected == 0) {
                                isAll = false;
                                break;
                            }
                        }
                        if (isAll) {
                            newListGroupDb.get(groupPosition).isSelected = 1;
                        } else {
                            newListGroupDb.get(groupPosition).isSelected = 0;
                        }
                        notifyDataSetChanged();
                    }
                    try {
                        // Reloads the stored row by partnerProductId and saves only isSelected
                        // onto it, so other in-memory changes to the bean are not written here.
                        CommodityBean temp = app.getDB().selector(CommodityBean.class).where("partnerProductId", "=", childCommodityBean.partnerProductId).findFirst();
                        temp.isSelected = childCommodityBean.isSelected;
                        app.getDB().saveOrUpdate(temp);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    countNumberPrice();

                }
            });
            return layout;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


    }


    /**
     * Sends the current cart to the server and merges the answer. The spinner is stopped first;
     * with no groups there is nothing to send. The request maps each partnerId to a
     * CartRefreshBean listing that group's commodity ids and quantities.
     */
    private void getCommodityInfo() {
        swipe.setRefreshing(false);
        if (newListGroupDb == null || newListGroupDb.size() == 0) {
            MLog.e("没有商品数据。拦截请求");
            return;
        }
        // Example: a group with commodity ids 5 and 9 and quantities 1.0 and 2.0 gives products
        // "5,9" (the trailing comma is cut by substring) and productsNum as a JSON list of {id
        // "5", cartNum "1.0"} and {id "9", cartNum "2.0"}.
        Map<String, CartRefreshBean> map = new HashMap<>();
        int size = newListGroupDb.size();
        for (int i = 0; i < size; i++) {
            StringBuffer _sid = new StringBuffer();
            List<CartNum> _data = new ArrayList<>();
            int _child = newListGroupDb.get(i).commodityChildList.size();
            for (int j = 0; j < _child; j++) {
                CartNum data = new CartNum();
                data.id = newListGroupDb.get(i).commodityChildList.get(j).commodityId;
                data.cartNum = newListGroupDb.get(i).commodityChildList.get(j).quantity + "";
                _data.add(data);
                _sid.append(data.id + ",");
            }
            CartRefreshBean cartRefreshBean = new CartRefreshBean();
            cartRefreshBean.products = _sid.toString().substring(0, _sid.length() - 1);
            cartRefreshBean.productsNum = JsonUtils.Object2Json(_data);
            map.put(newListGroupDb.get(i).partnerId, cartRefreshBean);
        }
        MLog.e("字符串:" + JsonUtils.Object2Json(map));
        HashMap<String, String> post = getHashMap();
        post.put("productsInfo", JsonUtils.Object2Json(map));
        // getNetData comes from BaseFragment; the map is sent as JSON in the productsInfo field
        // together with the parameters from getHashMap.
        getNetData("/api/products/showShoppingCartInfo", post, new MyRequestCallBack() {
            @Override
            public void succeed(String results) {
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    List<CommodityEntity> commodityList = new ArrayList<>();

                    // The response holds partnerProduct, a list of stores each with a data array
                    // of items, and data_overdue, a flat list of expired items. Store name, id and
                    // points quota are copied onto each store item; overdue items keep the partner
                    // fields parsed from their own JSON.
                    JSONArray partnerProductARR = jsonObject.getJSONArray("partnerProduct");
                    JSONArray data_overdue = jsonObject.getJSONArray("data_overdue");

                    int _z = partnerProductARR.length();
                    for (int j = 0; j < _z; j++) {
                        JSONArray dataARR = partnerProductARR.getJSONObject(j).getJSONArray("data");
                        int _dataARR = dataARR.length();
                        for (int q = 0; q < _dataARR; q++) {
                            CommodityEntity commodity = JsonUtils.parseJson(dataARR.getString(q), CommodityEntity.class);
                            commodity.partnerName = partnerProductARR.getJSONObject(j).getString("partnerName");
                            commodity.partnerId = partnerProductARR.getJSONObject(j).getString("partnerId");
                            commodity.partnerIntegral = partnerProductARR.getJSONObject(j).optInt("partnerIntegral", 0);
                            commodityList.add(commodity);
                        }
                    }

                    int _k = data_overdue.length();
                    for (int j = 0; j < _k; j++) {
                        CommodityEntity commodity = JsonUtils.parseJson(data_overdue.getString(j), CommodityEntity.class);
                        commodityList.add(commodity);
                    }

                    // Every returned item is compared with every group. A child with the same
                    // partnerProductId and partnerId is updated from the server and saved.
                    // Otherwise, if the item's partnerId equals the group's, a new row is created,
                    // saved and appended. Items whose partnerId matches no group are not added.
                    int size = commodityList.size();
                    for (int i = 0; i < size; i++) {
                        int _group = newListGroupDb.size();
                        for (int j = 0; j < _group; j++) {
                            boolean isHaveThisProduct = false;
                            CommodityBean commodityGroup = newListGroupDb.get(j);//一个以partner为分组的集合
                            int k = 0;
                            int _child = commodityGroup.commodityChildList.size();
                            for (; k < _child; k++) {
                                CommodityBean commodityBean = commodityGroup.commodityChildList.get(k);
                                if (commodityList.get(i).partnerProductId.equals(commodityBean.partnerProductId) && commodityList.get(i).partnerId.equals(commodityBean.partnerId)) {
                                    isHaveThisProduct = true;
                                    break;
                                }
                            }

                            CommodityEntity newCommodity = commodityList.get(i);
                            if (isHaveThisProduct) {
                                commodityGroup.commodityChildList.get(k).name = newCommodity.getName();
                                commodityGroup.commodityChildList.get(k).partnerMarketPrice = newCommodity.getPartnerMarketPrice();
                                commodityGroup.commodityChildList.get(k).primeImageUrl = newCommodity.getPrimeImageUrl();
                                commodityGroup.commodityChildList.get(k).productUnit = newCommodity.getProductUnit();
                                commodityGroup.commodityChildList.get(k).sellingPrice = newCommodity.getSellingPrice();
                                commodityGroup.commodityChildList.get(k).storageQty = newCommodity.getStorageQty();
                                commodityGroup.commodityChildList.get(k).proportion = newCommodity.proportion;
                                commodityGroup.commodityChildList.get(k).limitStatus = newCommodity.limitStatus;
                                commodityGroup.commodityChildList.get(k).limitNum = newCommodity.limitNum;
                                commodityGroup.commodityChildList.get(k).enablePurchaseNum = newCommodity.enablePurchaseNum;//最大购买数量
                                commodityGroup.commodityChildList.get(k).limitType = newCommodity.limitType;
                                commodityGroup.commodityChildList.get(k).issekill = newCommodity.issekill;
                                commodityGroup.commodityChildList.get(k).partnerId = newCommodity.partnerId;
                                commodityGroup.commodityChildList.get(k).sourceChannel = newCommodity.getSourceChannel();
                                commodityGroup.commodityChildList.get(k).partnerName = newCommodity.partnerName;
                                commodityGroup.commodityChildList.get(k).partnerProductId = newCommodity.partnerProductId;
                                commodityGroup.commodityChildList.get(k).commodityId = newCommodity.getId();
                                commodityGroup.commodityChildList.get(k).id = newCommodity.getId();
                                commodityGroup.commodityChildList.get(k).isCouponActivity = newCommodity.isCouponActivity;
                                commodityGroup.commodityChildList.get(k).isFullCutActivity = newCommodity.isFullCutActivity;
                                commodityGroup.commodityChildList.get(k).isIntegralActivity = newCommodity.isIntegralActivity;
                                commodityGroup.partnerIntegral = newCommodity.partnerIntegral;
                                // Seckill items ("1") are selected only when the quantity still
                                // held locally is non-zero; that quantity is replaced by the
                                // server's cartNum on the following line.
                                if (commodityGroup.commodityChildList.get(k).issekill.equals("1")) {
                                    if (commodityGroup.commodityChildList.get(k).quantity == 0) {
                                        commodityGroup.commodityChildList.get(k).isSelected = 0;
                                    } else {
                                        commodityGroup.commodityChildList.get(k).isSelected = 1;
                                    }
                                } else {
                                    commodityGroup.commodityChildList.get(k).isSelected = newListGroupDb.get(j).commodityChildList.get(k).isSelected;
                                }
                                // The server's cartNum replaces the local quantity; a cartNum that
                                // does not parse throws and ends the merge through the outer
                                // catch.
                                commodityGroup.commodityChildList.get(k).quantity = Double.parseDouble(newCommodity.cartNum);
                                commodityGroup.commodityChildList.get(k).overdue = newCommodity.overdue;
                                try {
                                    app.getDB().saveOrUpdate(commodityGroup.commodityChildList.get(k));
                                    MLog.e("购物车-页面更新一条 数据:" + commodityList.get(i).getId());
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            } else if (newCommodity.partnerId.equals(commodityGroup.partnerId)) {
                                // A new row is selected, takes its quantity from cartNum and is
                                // stored with save, not saveOrUpdate; it joins the list only if
                                // the save succeeds.
                                CommodityBean data = new CommodityBean();
                                data.commodityId = newCommodity.getId();
                                data.id = newCommodity.getId();
                                data.name = newCommodity.getName();
                                data.partnerMarketPrice = newCommodity.getPartnerMarketPrice();
                                data.primeImageUrl = newCommodity.getPrimeImageUrl();
                                data.productUnit = newCommodity.getProductUnit();
                                data.sellingPrice = newCommodity.getSellingPrice();
                                data.storageQty = newCommodity.getStorageQty();
                                data.proportion = newCommodity.proportion;
                                data.limitStatus = newCommodity.limitStatus;
                                data.limitNum = newCommodity.limitNum;
                                data.partnerProductId = newCommodity.partnerProductId;
                                data.partnerId = newCommodity.partnerId;
                                data.partnerName = newCommodity.partnerName;
                                data.enablePurchaseNum = newCommodity.enablePurchaseNum;//最大购买数量
                                data.limitType = newCommodity.limitType;
                                data.isSelected = 1;
                                data.quantity = Double.parseDouble(newCommodity.cartNum);
                                data.sourceChannel = newCommodity.getSourceChannel();
                                data.overdue = newCommodity.overdue;
                                data.issekill = newCommodity.issekill;
                                data.isCouponActivity = newCommodity.isCouponActivity;
                                data.isFullCutActivity = newCommodity.isFullCutActivity;
                                data.isIntegralActivity = newCommodity.isIntegralActivity;

                                try {
                                    app.getDB().save(data);
                                    MLog.e("因为秒杀 过期或者已经购买过了,将秒杀商品转换成 普通商品" + data.getId());
                                    commodityGroup.commodityChildList.add(data);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse or JSON error, which is only logged, so the list, totals
                // and badge show whatever was merged before the failure.
                adapter.notifyDataSetChanged();
                countNumberPrice();
                updateMainReadPoint();
            }
        }, true);
    }

    /**
     * The empty-cart layout and its button both leave the cart: to home via MainActivity, or back
     * via CartActivity.
     */
    @Event({R.id.error_not_cart_layout, R.id.error_not_cart_btn})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_not_cart_layout:
            case R.id.error_not_cart_btn:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).skipHome();
                } else if (getActivity() instanceof CartActivity) {
                    ((CartActivity) getActivity()).backCart();
                }
                break;
        }

    }

    /**
     * Callback that passes the quantity confirmed in the popup back to the row that opened it.
     */
    private interface ClickNumber {
        void clickNumber(double num);
    }

    /**
     * Opens a centered popup for typing a quantity, prefilled with the row's current text and
     * capped at beforeNumber. Callers pass the item's storageQty as beforeNumber.
     */
    private void showPpp(final TextView view, final double beforeNumber, final ClickNumber click) {
        View poppView = View.inflate(mActivity, R.layout.ppp_shop_commodity, null);
        final EditText et_count = (EditText) poppView.findViewById(R.id.et_count);
        poppView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        poppView.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty, "0" and "0.0" are refused with a toast. A parsed value above beforeNumber
                // is refused with a toast naming the limit, and the popup stays open in both
                // cases.
                if (!TextUtils.isEmpty(et_count.getText().toString().trim())
                        && !et_count.getText().toString().trim().equals("0.0")
                        && !et_count.getText().toString().trim().equals("0")) {
                    double num;
                    try {
                        num = Double.parseDouble(et_count.getText().toString());
                    } catch (NumberFormatException e) {
                        toast("请输入购买数量");
                        return;
                    }
                    if (num > beforeNumber) {
                        toast(" 您最多只能购买:" + beforeNumber);
                        return;
                    }
                    if (click != null) {
                        // With USER_ISDT "1", the value is truncated to an int before the
                        // callback, so 3.7 is passed as 3.
                        if (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0").equals("1")) {
                            click.clickNumber((int) num);
                        } else {
                            click.clickNumber(num);
                        }
                    }
                    popupWindow.dismiss();
                } else {
                    toast("请输入购买数量");
                }
            }
        });
        // With USER_ISDT "1", input is limited to whole numbers; otherwise a watcher trims the
        // text to at most two decimals.
        if (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0").equals("1")) {
            et_count.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            // 输入框输入小数点后最多输入两位数
            et_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Returns when there is no dot or the dot is the first character. Example:
                    // "1.234" has the dot at 1 and 3 digits after it, so index 4 is deleted,
                    // leaving "1.23". Editing s here fires the watcher again, so a longer pasted
                    // fraction is trimmed one character per pass.
                    String string = s.toString();
                    int i = string.indexOf(".");
                    if (i <= 0) return;
                    int cha = string.length() - i - 1;
                    if (cha > 2) {
                        s.delete(i + 3, i + 4);
                    }
                }
            });
        }
        et_count.setText(view.getText().toString().trim());
        // A focusable popup lets the EditText take the keyboard; with a background drawable set
        // and outside touch on, a tap outside dismisses it.
        popupWindow = new PopupWindow(poppView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        // 弹窗显示时背景变暗
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // The window is dimmed to 0.4 alpha while the popup shows; the dismiss listener restores
        // 1.0 whether the popup is closed by cancel, OK or an outside tap.
        lp.alpha = 0.4f;
        mActivity.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    /**
     * Sums only children that are selected, not overdue and have a positive quantity: the price
     * adds sellingPrice times quantity and the count adds quantity. Quantities go through
     * Double.toString so BigDecimal takes their decimal text. Example: 12.5 x 2.0 plus 3.333 x 1.0
     * gives 28.333, so the price is "28.33" and the count "3.00". With no such children both are
     * "0.00".
     */
    private void countNumberPrice() {
        BigDecimal allCountPrice = new BigDecimal("0");
        BigDecimal allCountGoods = new BigDecimal("0");
        int _group = newListGroupDb.size();
        for (int j = 0; j < _group; j++) {

            int _size = newListGroupDb.get(j).commodityChildList.size();
            for (int i = 0; i < _size; i++) {
                CommodityBean commodityBean = newListGroupDb.get(j).commodityChildList.get(i);
                if (commodityBean.isSelected == 1) {
                    if (commodityBean.overdue.equals("0") && commodityBean.quantity > 0) {
                        BigDecimal newCountPrice = new BigDecimal(commodityBean.getSellingPrice()).multiply(new BigDecimal(Double.toString(commodityBean.quantity)));
                        allCountPrice = allCountPrice.add(newCountPrice);
                        allCountGoods = allCountGoods.add(new BigDecimal(Double.toString(commodityBean.quantity)));
                    }
                }
            }
        }
        // Both values are rounded half up to two places; only the price is shown in the bottom
        // bar, and the count is kept for checkout.
        commodityPrice = allCountPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        commodityCount = allCountGoods.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        cartClearing.setCartAllPrice(commodityPrice);
    }

    /**
     * Only MainActivity shows the cart badge; other hosts are left alone.
     */
    private void updateMainReadPoint() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshetCartBtnNum();
        }
    }

    /**
     * 隐藏软件盘
     */
    private void hintKbTwo() {
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && mActivity.getCurrentFocus() != null) {
            if (mActivity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
