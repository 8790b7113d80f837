/*
 * Builds an order-confirmation screen from the cart items passed in the "list" extra and submits
 * the order. addListener groups those items into one group per partnerId in newListGroupDb, then
 * getNetData posts them and initUiData shows the returned address, the per-store product groups,
 * the total and the optional points-deduction row. Choosing a store discount or flipping the
 * points switch writes into newListGroupDb and requests again, so that list carries the user's
 * choices into every request. Notes are kept in noteS by group index so that they survive each
 * reload. submitOrder sends the same groups with their notes; low stock is written to the local
 * cart database and the screen closes, otherwise the payment screen opens with request code 111.
 */
package com.evnetix.gywo.activity.shopcart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.entity.BaseBean;
import com.evnetix.gywo.entity.CartNum;
import com.evnetix.gywo.entity.CommodityBean;
import com.evnetix.gywo.entity.ConfirmOrderBean;
import com.evnetix.gywo.entity.CouponBean;
import com.evnetix.gywo.entity.PayBean;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.cart.onConfirmAddressListener;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.NoScollerListView;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.util.XDbUtils;
import com.evnetix.gywo.view.ConfirmAddress;
import com.evnetix.gywo.view.HeadView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：确定订单界面
 */

public class ConfirmOrderActivity extends BaseActivity {

    @ViewInject(R.id.confirm_order_head)
    HeadView headView;
    @ViewInject(R.id.address)
    ConfirmAddress address;
    @ViewInject(R.id.expandablelist)
    ExpandableListView expandablelist;
    /**
     * Address parsed by the last load. It stays null until a load succeeds, and also when the
     * server returns no address; submitOrder treats null as "not loaded yet".
     */
    private ConfirmOrderBean confirmOrderBean;
    /**
     * Total from the last load, shown at the bottom and copied into the PayBean on submit.
     */
    String totalCommodityPrice;
    @ViewInject(R.id.sw_jifen)
    SwitchCompat sw_jifen;
    @ViewInject(R.id.rl_check_jifen)
    RelativeLayout rl_check_jifen;
    @ViewInject(R.id.tv_jifen_msg)
    TextView tv_jifen_msg;
    /**
     * Store groups rebuilt from each server response. submitOrder reads notes from it by index, so
     * index i must match group i of newListGroupDb.
     */
    List<CommodityEntity> netCommodityList;
    /**
     * Payload of the last submit. It is also handed to the payment screen as "inventoryData".
     */
    List<CartNum> queryProductsInfo;

    /**
     * Replaced in onCreate by the intent extra; the initial empty list is never used.
     */
    private ArrayList<CommodityBean> mCartList = new ArrayList<>();

    @ViewInject(R.id.tv_buttom_money)
    TextView tv_buttom_money;
    /**
     * One entry per distinct partnerId, in first-seen order. Each entry holds that store's items
     * and the discountType/userCouponId the user chose.
     */
    List<CommodityBean> newListGroupDb = new ArrayList<>();
    /**
     * Recreated on every showPpp call. The cancel, ok and dismiss handlers read this field, so
     * they act on the popup most recently shown.
     */
    PopupWindow popupWindow;
    /**
     * Notes keyed by group index as a string ("0", "1", …). Every load builds new entities, so
     * initUiData copies the notes back from here.
     */
    Map<String, String> noteS = new HashMap<>();
    /**
     * Set while an order request is in flight, so repeated taps do not submit twice.
     */
    boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Injection must run before addListener, which uses the injected views.
        x.view().inject(this);
        Intent intentData = getIntent();
        // addListener iterates this list, so the caller must put an ArrayList<CommodityBean> under
        // "list".
        mCartList = (ArrayList<CommodityBean>) intentData.getSerializableExtra("list");
        addListener();
    }

    /**
     * Registers the handlers, groups the passed items by store and starts the first load.
     */
    @Override
    protected void addListener() {
        headView.setBack(1, "确定订单", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                finish();
            }
        });
        //点击地址选择收货地址, 结果在 onActivityResult 的 case 1
        address.setAddListener(new onConfirmAddressListener() {
            @Override
            public void confirmAddress() {
                startActivityForResult(new Intent(ConfirmOrderActivity.this, OrderAddressActivity.class), 1);
            }
        });

        //遍历传过来的集合,按分店partnerId进行分组
        newListGroupDb.clear();
        // Example: items with partnerIds A, B, A give two groups, A with items 1 and 3 and B with
        // item 2. Each item is found by a linear search over the groups built so far.
        for (int i = 0, len = mCartList.size(); i < len; i++) {
            int intType = 0;
            int groupIndex = 0;
            //对商品进行分组
            for (int j = 0, len2 = newListGroupDb.size(); j < len2; j++) {
                // Calls equals on the item's partnerId, so every item needs a non-null partnerId.
                if (mCartList.get(i).partnerId.equals(newListGroupDb.get(j).partnerId)) {
                    intType = 1;
                    groupIndex = j;
                    break;
                }
            }
            if (intType == 1) {//直接将该商品添加到对应的分组中去
                newListGroupDb.get(groupIndex).commodityChildList.add(mCartList.get(i));
            } else {//新增一个分组
                // A new group copies partnerName and partnerId from the first item of that store.
                CommodityBean commodityBean = new CommodityBean();
                commodityBean.commodityChildList.add(mCartList.get(i));
                commodityBean.partnerName = mCartList.get(i).partnerName;
                commodityBean.partnerId = mCartList.get(i).partnerId;
                newListGroupDb.add(commodityBean);
            }
        }

        // Both states reload. Turning points on first clears every chosen discount, so the server
        // prices the order with points only.
        sw_jifen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    //1.开关为开的时候,发集合修改DiscountType为空,确保不受可用优惠券影响进行重新请求数据
                    for (int i = 0, len = newListGroupDb.size(); i < len; i++) {
                        if (newListGroupDb.get(i).discountType != null) {
                            newListGroupDb.get(i).discountType = null;
                        }
                    }
                    getNetData();
                } else {
                    //请求网络数据
                    getNetData();
                }
            }
        });
        // First load; the screen shows no list until it answers.
        getNetData();//请求网络数据
    }

    /**
     * Serialises newListGroupDb into "productsInfo": one CartNum per store, holding its products
     * and, when a discount was chosen, a discountApproach. It then posts the map from getHashMap
     * to the address/products endpoint, and initUiData renders the answer.
     */
    private void getNetData() {
        Map<String, String> map = getHashMap();
        //封装需要结算的商品
        List<CartNum> listall = new ArrayList<>();
        for (int i = 0, len = newListGroupDb.size(); i < len; i++) {
            List<CartNum> list = new ArrayList<>();
            for (int j = 0, len2 = newListGroupDb.get(i).commodityChildList.size(); j < len2; j++) {
                CartNum cartnum = new CartNum();
                cartnum.productId = newListGroupDb.get(i).commodityChildList.get(j).commodityId;
                // The quantity is sent as a string, e.g. 3 becomes "3".
                cartnum.num = newListGroupDb.get(i).commodityChildList.get(j).quantity + "";
                cartnum.partnerId = newListGroupDb.get(i).commodityChildList.get(j).partnerId;
                cartnum.partnerProductId = newListGroupDb.get(i).commodityChildList.get(j).partnerProductId;//分店商品id
                cartnum.sourceChannel = newListGroupDb.get(i).commodityChildList.get(j).sourceChannel;//分店商品来源渠道

                list.add(cartnum);
            }
            CartNum partnerCart = new CartNum();
            partnerCart.products = list;
            partnerCart.partnerId = newListGroupDb.get(i).partnerId;

            // Stores without a chosen discount send no discountApproach, and the server's own
            // selection decides. userCouponId is added only when it is non-empty.
            if (newListGroupDb.get(i).discountType != null) {//此是判断商品是否有选择了优惠活动
                CouponBean couponBean = new CouponBean();
                couponBean.discountType = newListGroupDb.get(i).discountType;//优惠id
                if (!TextUtils.isEmpty(newListGroupDb.get(i).userCouponId)) {//如果用户优惠券id不为空,那么传给后台
                    couponBean.userCouponId = newListGroupDb.get(i).userCouponId;
                }
                // The discount is nested as a JSON string inside the outer JSON, not as an object.
                partnerCart.discountApproach = JsonUtils.Object2Json(couponBean);//优惠信息以json传递
            }
            listall.add(partnerCart);
        }

        // When the switch is off the key is left out entirely rather than sent as "0".
        if (sw_jifen.isChecked()) {
            map.put("isIntegralDeduction", "1");//使用积分抵扣
        }

        MLog.e("字符串:" + JsonUtils.Object2Json(listall));
        map.put("productsInfo", JsonUtils.Object2Json(listall));
        getNetData("/api/address/showAddressAndProductsNew", map, new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                initUiData(result);
            }

            @Override
            public void error(String msg) {
                toast("请返回购物车重新进入");
            }
        });
    }


    /**
     * Fills the screen from the load response. A JSONException at any step, such as a missing
     * "address", "data" or "partnerName" key, ends in the toast asking the user to go back to the
     * cart.
     */
    private void initUiData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            confirmOrderBean = JsonUtils.parseJson(jsonObject.getString("address"), ConfirmOrderBean.class);
            // Without an address, the address view is cleared and nothing else is rendered, so the
            // list, total and points row keep their previous state.
            if (confirmOrderBean == null) {
                toast("请给用户设置收货地址");
                address.setOrderAddressData(false, null, null, null);
                return;
            }

            address.setOrderAddressData(true, confirmOrderBean.name, confirmOrderBean.phone, confirmOrderBean.addressDetails);
            MLog.e("map:note" + noteS.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            netCommodityList = new ArrayList<>();

            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                CommodityEntity commodityEntity = new CommodityEntity();
                JSONObject partnerJson = jsonArray.getJSONObject(i);
                commodityEntity.partnerName = partnerJson.getString("partnerName");
                commodityEntity.partnerId = partnerJson.getString("partnerId");

                // Restores the note the user typed for this group index before the reload.
                commodityEntity.note = noteS.get("" + i);

                JSONArray discountApproachList = partnerJson.getJSONArray("discountApproachList");
                // The server's discount options for this store. The selected one is copied back
                // into newListGroupDb at the same index i, so the server must return stores in
                // request order and count. If several are marked selected, the last one wins.
                for (int m = 0, lens = discountApproachList.length(); m < lens; m++) {
                    CouponBean commodityBean = JsonUtils.parseJson(discountApproachList.getString(m), CouponBean.class);

                    commodityEntity.discountApproachList.add(commodityBean);
                    if (commodityBean.isSelected) {//如果用户选择了该优惠信息，那么单独保存给newListGroupDb
                        newListGroupDb.get(i).discountType = commodityBean.discountType;//优惠类型
                        newListGroupDb.get(i).userCouponId = commodityBean.userCouponId;//优惠id
                    }
                }

                commodityEntity.commodityPrice = partnerJson.getString("commodityPrice");
                commodityEntity.totalNum = partnerJson.getString("totalNum");
                JSONArray productArray = partnerJson.getJSONArray("productList");
                for (int j = 0, len2 = productArray.length(); j < len2; j++) {
                    CommodityEntity ces = JsonUtils.parseJson(productArray.getString(j), CommodityEntity.class);
                    commodityEntity.commodityChildList.add(ces);
                }
                netCommodityList.add(commodityEntity);
            }

            // A new adapter is set on each load, so the list is fully rebound and the notes come
            // from the restored entities.
            expandablelist.setAdapter(new MyexpandableListAdapter(mActivity, netCommodityList));
            // optString yields "" when the key is missing, so the label then reads "合计：￥" with no
            // amount.
            totalCommodityPrice = jsonObject.optString("totalCommodityPrice");
            tv_buttom_money.setText("合计：￥" + totalCommodityPrice);
            // The points row is shown only when the server sends a non-empty message. When it is
            // hidden, the switch keeps its last state.
            if (!TextUtils.isEmpty(jsonObject.optString("integralDeductionMessage"))) {
                tv_jifen_msg.setText(jsonObject.optString("integralDeductionMessage"));
                rl_check_jifen.setVisibility(View.VISIBLE);
            } else {
                rl_check_jifen.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toast("请返回购物车重新进入");
        }
    }

    /**
     * Groups are stores and children are products, but the children do not draw one product each.
     * Child row 0 hosts a nested list of all the store's products, and the last child row shows
     * the discount, note and subtotal footer. Example: a store with 3 products gets rows 0–2; row
     * 0 lists all three, row 1 is empty, and row 2 shows the footer. With one product, row 0 does
     * both.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {
        private Context context;
        List<CommodityEntity> list;

        public MyexpandableListAdapter(Context context, List<CommodityEntity> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Ids are positions, and the adapter is replaced on each load rather than updated in
         * place.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public int getChildrenCount(int i) {
            return list.get(i).commodityChildList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).commodityChildList.get(childPosition);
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
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_dt_comercial_my, null);
            }
            TextView tv_line_name = (TextView) convertView.findViewById(R.id.tv_line_name);
            ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            iv_select.setImageResource(R.drawable.avatar_default_merchant);
            CommodityEntity entity = list.get(groupPosition);

            // Expanding on every bind keeps all groups open, so a tap on a header cannot collapse
            // its group.
            expandablelist.expandGroup(groupPosition);

            tv_line_name.setText(entity.partnerName);

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_confirm_order_item, null);
            }
            NoScollerListView nslv = (NoScollerListView) convertView.findViewById(R.id.nslv);
            MLog.e(childPosition + ":childPositon");
            List<CommodityEntity> products = list.get(groupPosition).commodityChildList;
            // Only row 0 gets the product adapter. Recycled rows get null, so they do not show the
            // product list again.
            if (childPosition == 0) {
                nslv.setAdapter(new CommodityItemAdapter(mActivity, products));
            } else {
                nslv.setAdapter(null);
            }
            RelativeLayout rl_discounts = (RelativeLayout) convertView.findViewById(R.id.rl_discounts);
            RelativeLayout rl_msg_info = (RelativeLayout) convertView.findViewById(R.id.rl_msg_info);
            TextView tv_discounts = (TextView) convertView.findViewById(R.id.tv_discounts);

            final TextView et_remark = (TextView) convertView.findViewById(R.id.et_remark);
            TextView tv_number_price = (TextView) convertView.findViewById(R.id.tv_number_price);
            // Only the last child shows the footer views; the else branch hides them so recycled
            // rows do not keep them.
            if (childPosition == list.get(groupPosition).commodityChildList.size() - 1) {

                // The label shows the selected option's message, or stays empty if the server
                // marked none selected.
                if (list.get(groupPosition).discountApproachList.size() != 0) {
                    tv_discounts.setText("");
                    for (int i = 0, len = list.get(groupPosition).discountApproachList.size(); i < len; i++) {
                        if (list.get(groupPosition).discountApproachList.get(i).isSelected) {
                            tv_discounts.setText(list.get(groupPosition).discountApproachList.get(i).activityMessage);
                            break;
                        }
                    }
                    rl_discounts.setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.v2).setVisibility(View.VISIBLE);
                } else {
                    rl_discounts.setVisibility(View.GONE);
                    convertView.findViewById(R.id.v2).setVisibility(View.GONE);
                }
                rl_msg_info.setVisibility(View.VISIBLE);
                tv_number_price.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.v3).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.v4).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.v2).setVisibility(View.GONE);
                convertView.findViewById(R.id.v3).setVisibility(View.GONE);
                convertView.findViewById(R.id.v4).setVisibility(View.GONE);
                rl_discounts.setVisibility(View.GONE);
                rl_msg_info.setVisibility(View.GONE);
                tv_number_price.setVisibility(View.GONE);
            }
            // The click listener is set on every row, but the discount row is visible only on the
            // last child.
            tv_discounts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //弹窗选择店铺优惠
                    final List<CouponBean> dataList = list.get(groupPosition).discountApproachList;
                    // Dialog entries follow the list order, so the position chosen indexes
                    // straight back into dataList.
                    String[] arrString = new String[dataList.size()];
                    for (int i = 0, len = dataList.size(); i < len; i++) {
                        arrString[i] = dataList.get(i).activityMessage;
                    }
                    DialogUtils.SingleSelectDialog(mActivity, "请选择 " + list.get(groupPosition).partnerName + " 店铺优惠", arrString, new DialogUtils.SingleDialogCallBack() {
                        @Override
                        public void selectCallBack(int position) {
                            // Writes the choice to newListGroupDb at groupPosition, which relies
                            // on the same index order as the server list.
                            newListGroupDb.get(groupPosition).discountType = dataList.get(position).discountType;
                            newListGroupDb.get(groupPosition).userCouponId = dataList.get(position).userCouponId;
                            // If the switch was on, unchecking it also runs the switch listener,
                            // and that listener requests data itself; the next line then requests
                            // again.
                            sw_jifen.setChecked(false);
                            getNetData();
                        }
                    });

                }
            });
            // Example: totalNum "2" and commodityPrice "30" give "共2件商品,小计：￥30".
            tv_number_price.setText("共" + list.get(groupPosition).totalNum + "件商品,小计：￥" + list.get(groupPosition).commodityPrice);
            // Not focusable, so a tap opens the note popup instead of editing inline.
            et_remark.setFocusable(false);
            et_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPpp(list.get(groupPosition).partnerName, list.get(groupPosition).note, new ClickNumber() {
                        @Override
                        public void clickNumber(String note) {
                            // The note goes into the entity for display until the next load, and
                            // into noteS so the next load can restore it.
                            list.get(groupPosition).note = note;
                            et_remark.setText(note);
                            noteS.put("" + groupPosition, note);
                        }
                    });

                }
            });
            // Recycled rows would otherwise show another group's note, so an empty note explicitly
            // clears the text.
            if (!TextUtils.isEmpty(list.get(groupPosition).note)) {
                et_remark.setText(list.get(groupPosition).note);
            } else {
                et_remark.setText("");
            }
            return convertView;
        }


    }

    /**
     * Receives the trimmed, non-empty note when the popup is confirmed.
     */
    private interface ClickNumber {
        void clickNumber(String note);
    }

    /**
     * Shows a centred popup pre-filled with the current note and dims the window to 40% while it
     * is open. The keyboard is shown 300 ms after the popup opens and hidden 300 ms after it is
     * dismissed. clickNumber is called only on a confirmed, non-blank note.
     */
    private void showPpp(String title, String message, final ClickNumber clickNumber) {
        View popuwindowView = View.inflate(mActivity, R.layout.ppp_shop_commodity_remark, null);
        final EditText et_count = (EditText) popuwindowView.findViewById(R.id.et_count);
        popuwindowView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        et_count.setText(message);
        et_count.setHint("请输入备注：" + title);
        popuwindowView.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is rejected, so a note cannot be cleared back to
                // empty through this popup.
                if (TextUtils.isEmpty(et_count.getText().toString().trim())) {
                    toast("请输入备注");
                    return;
                }
                clickNumber.clickNumber(et_count.getText().toString().trim());
                popupWindow.dismiss();
            }
        });


        // The popup must be focusable for its EditText to receive keyboard input.
        popupWindow = new PopupWindow(popuwindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);


        // The dim is undone only in the dismiss listener, so every close path, including outside
        // taps, restores alpha 1.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        mActivity.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
                // The keyboard is hidden 300 ms after the popup is dismissed, however it closes.
                headView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                                .getSystemService(INPUT_METHOD_SERVICE);
                        if (inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(headView.getApplicationWindowToken(), 0);
                        }
                    }
                }, 300);
            }
        });
        // 设置popuWindow的显示位置此处是默认显示在中间
        popupWindow.showAtLocation(headView, Gravity.CENTER, 0, 0);
        // The keyboard request waits 300 ms so the popup is attached and focused first.
        headView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(headView, InputMethodManager.SHOW_FORCED);
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }

    /**
     * Hides the keyboard first and submits 150 ms later, giving the layout time to settle.
     */
    @Event({R.id.confirm_btn})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn://点击提交订单
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(expandablelist.getWindowToken(), 0);
                expandablelist.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitOrder();
                    }
                }, 150);

                break;
        }
    }

    private void submitOrder() {
        //1.首先判断地址
        if (TextUtils.isEmpty(address.getAddress())) {
            toast("请先添加地址");
            return;
        }

        //2.判断用户地址是否为空
        if (confirmOrderBean == null) {
            getNetData();
            toast("请稍等等在重新请求网络");
            return;
        }

        // isClick is reset in both callbacks and on a JSONException, so a failed submit can be
        // retried.
        if (isClick) {
            MLog.e("拦截快速点击");
            return;
        }

        isClick = true;
        //3.直接请求服务器支持下单
        Map<String, String> params = getHashMap();

        queryProductsInfo = new ArrayList<>();
        // Cleared on each submit. Each product appends its partnerProductId and a comma, e.g.
        // "p1,p2,"; the trailing comma is dropped when the ids are passed on.
        ids.setLength(0);
        // Builds the same per-store structure as getNetData, with an added qty copy of the
        // quantity and the store's note.
        for (int i = 0, len = newListGroupDb.size(); i < len; i++) {
            List<CartNum> productsList = new ArrayList<>();
            for (int j = 0, len2 = newListGroupDb.get(i).commodityChildList.size(); j < len2; j++) {
                CartNum cartnum = new CartNum();
                ids.append(newListGroupDb.get(i).commodityChildList.get(j).partnerProductId + ",");
                cartnum.productId = newListGroupDb.get(i).commodityChildList.get(j).commodityId;
                cartnum.num = newListGroupDb.get(i).commodityChildList.get(j).quantity + "";
                cartnum.qty = "" + newListGroupDb.get(i).commodityChildList.get(j).quantity;
                cartnum.partnerId = newListGroupDb.get(i).commodityChildList.get(j).partnerId;
                cartnum.partnerProductId = newListGroupDb.get(i).commodityChildList.get(j).partnerProductId;//分店商品id
                cartnum.sourceChannel = newListGroupDb.get(i).commodityChildList.get(j).sourceChannel;//分店商品来源渠道

                productsList.add(cartnum);
            }
            CartNum partnerCart = new CartNum();
            partnerCart.products = productsList;
            partnerCart.partnerId = newListGroupDb.get(i).partnerId;

            if (newListGroupDb.get(i).discountType != null) {//此是判断商品是否有选择了优惠活动
                CouponBean couponBean = new CouponBean();
                couponBean.discountType = newListGroupDb.get(i).discountType;//优惠id
                if (!TextUtils.isEmpty(newListGroupDb.get(i).userCouponId)) {//如果用户优惠券id不为空,那么传给后台
                    couponBean.userCouponId = newListGroupDb.get(i).userCouponId;
                }
                partnerCart.discountApproach = JsonUtils.Object2Json(couponBean);//优惠信息以json传递
            }

            // Takes the note from the loaded group at the same index; it is null when none was
            // entered.
            partnerCart.note = netCommodityList.get(i).note;
            queryProductsInfo.add(partnerCart);
        }

        if (sw_jifen.isChecked()) {
            params.put("isIntegralDeduction", "1");//使用积分抵扣
        }
        MLog.e("字符串:" + JsonUtils.Object2Json(queryProductsInfo));
        // The order endpoint reads the products from "inventoryData", whereas the load endpoint
        // reads "productsInfo".
        params.put("inventoryData", JsonUtils.Object2Json(queryProductsInfo));

        getNetData("/api/endClientOrder/queryOrderNew", params, new MyRequestCallBack() {
            @Override
            public void error(String msg) {
                isClick = false;
            }

            @Override
            public void succeed(String result) {
                isClick = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");

                    // On low stock, each item in "data" is looked up in the local cart by
                    // partnerProductId, and both its stock and its quantity are set to the
                    // available amount. Example: an item with quantity 5 and only 2 in stock
                    // becomes quantity 2. The screen then closes when the dialog is dismissed.
                    if (state.equals(BaseBean.RESULT_LOW_STOCKES)) {//表示库存不足
                        //循环修改购物车最大值
                        try {
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                CommodityEntity ces = JsonUtils.parseJson(jsonArray.getString(i), CommodityEntity.class);
                                CommodityBean commodityBean = XDbUtils.findCommodityById(ces.partnerProductId);
                                if (commodityBean != null) {
                                    commodityBean.storageQty = ces.getStorageQty();
                                    commodityBean.quantity = ces.getStorageQty();
                                    try {
                                        app.getDB().saveOrUpdate(commodityBean);
                                        MLog.e("库存不足一件商品的购买最大值" + ces.getProductId());
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.singleDialog(mActivity, "提示", "库存不足,请返回购物车修改购买数量,已经将购物车设置为库存最大值", "好的(ok)", null)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                        // The result is set before the dialog is dismissed, so it is already in
                        // place when finish runs.
                        setResult(RESULT_OK);
                    } else {
                        Intent intent = new Intent(mActivity, ConfirmOrderPayActivity.class);
                        PayBean payBean = JsonUtils.parseJson(result, PayBean.class);
                        // Continues only when the response lists at least one payment method.
                        if (!(payBean.orderPayMethod == null || payBean.orderPayMethod.size() == 0)) {
                            // The amount shown on the payment screen comes from the last load, not
                            // from this order response.
                            payBean.commodityPrice = totalCommodityPrice;
                            intent.putExtra("payBean", payBean);
                            intent.putExtra("inventoryData", JsonUtils.Object2Json(queryProductsInfo));
                            if (sw_jifen.isChecked()) {
                                intent.putExtra("isIntegralDeduction", "1");//使用积分抵扣
                            }
                            // isMoreStore is sent only when the order spans more than one store.
                            if (newListGroupDb.size() > 1) {
                                intent.putExtra("isMoreStore", true);
                            }
                            if (!TextUtils.isEmpty(ids.toString())) {
                                intent.putExtra("ids", ids.toString().substring(0, ids.toString().length() - 1));
                            }
                            // Request code 111; onActivityResult closes this screen when payment
                            // returns RESULT_OK.
                            startActivityForResult(intent, 111);
                        } else {
                            toast("没有可用的支付方式");
                        }
                    }
                } catch (JSONException e) {
                    isClick = false;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds one product row inside a store's nested list: image, name, spec, price, flash-sale
     * badge, purchase limit and quantity.
     */
    private class CommodityItemAdapter extends LVBaseAdapter<CommodityEntity> {
        public CommodityItemAdapter(Context context, List<CommodityEntity> list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.adapter_confirm_order_item_commodity, null);
            }
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            ImageView iv_miaosha = (ImageView) convertView.findViewById(R.id.iv_miaosha);

            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_specif = (TextView) convertView.findViewById(R.id.tv_specif);
            TextView tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
            TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            TextView tv_xiangou_number = (TextView) convertView.findViewById(R.id.tv_xiangou_number);
            TextView tv_order_code = (TextView) convertView.findViewById(R.id.tv_order_code);

            CommodityEntity commodityEntity = list.get(i);

            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(commodityEntity.getPrimeImageUrl()), iv_image);
            tv_title.setText(commodityEntity.getName());
            tv_specif.setText(commodityEntity.getSpecif());
            if (commodityEntity.isIntegralActivity) {
                tv_integral.setVisibility(View.GONE);
            } else {
                tv_integral.setVisibility(View.GONE);
            }
            tv_money.setText("￥" + commodityEntity.getSellingPrice());
            // The badge shows only when issekill is exactly "1"; it is checked for empty first.
            if (!TextUtil.isEmpty(list.get(i).issekill) && list.get(i).issekill.equals("1")) {
                iv_miaosha.setVisibility(View.VISIBLE);
            } else {
                iv_miaosha.setVisibility(View.GONE);
            }
            //是否是限购
            if (list.get(i).limitStatus == 1 && list.get(i).limitNum > 0) {
                tv_xiangou_number.setVisibility(View.VISIBLE);
                tv_xiangou_number.setText("限购 x" + list.get(i).limitNum);
            } else {
                tv_xiangou_number.setVisibility(View.GONE);
            }

            tv_order_code.setText("x" + commodityEntity.getNum());
            return convertView;
        }
    }

    //提交订单的分店商品id,以逗号分隔
    StringBuffer ids = new StringBuffer();

    /**
     * Request 1 returns a picked address, and request 111 returns from the payment screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the displayed address changes; confirmOrderBean and the prices stay as loaded,
            // and no reload is made.
            case 1://地址更新的时候
                if (data != null) {
                    data.getStringExtra("id");
                    String name = data.getStringExtra("name");
                    String phone = data.getStringExtra("phone");
                    String detail = data.getStringExtra("detail");
                    address.setOrderAddressData(true, name, phone, detail);
                }
                break;
            case 111://支付页面返回
                // A successful payment is passed on to this screen's caller, and this screen
                // closes.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
