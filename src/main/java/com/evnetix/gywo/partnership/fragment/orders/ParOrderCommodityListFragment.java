/*
 * Lists the commodities of one order and lets the partner change their quantities. onCreate takes
 * the order id, number, receiver name and starting totals from the arguments. onViewReady binds a
 * list whose header row carries the number and receiver, and onSetup shows the passed totals and
 * then requests the commodity list. Quantity edits go through a QuantityDialog, and
 * onQuantityChanged recomputes both totals over every item and passes them through refreshSummary
 * to the OnSummaryUpdateListener. The submit button sends all current quantities in one update
 * request when anything was edited; otherwise it only pops the fragment.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.bean.order.OrderCommodity;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.adapter.order.CommodityListAdapter;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.QuantityDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合伙人端--冻品清单
 */
public class ParOrderCommodityListFragment extends BaseFragment implements CommodityListAdapter.CommodityActionListener,
        SlidingDeleteListView.XListViewListener, AdapterView.OnItemClickListener, QuantityDialog.QuantityListener {
    private HeadView headView; // 标题
    /**
     * Inflated separately and added to the list as a header, so it scrolls with the rows instead
     * of staying fixed.
     */
    private View headerView;
    private TextView numberText; // 编号
    private TextView nameText; // 收货人
    private TextView countText; // 数量合计
    private TextView priceText; // 价格合计
    private TextView placeOrderButton; // 更新订单提交
    private SlidingDeleteListView listView; // 商品列表
    public interface OnSummaryUpdateListener {
        /**
         * Called with the item count first and the price total second, both as strings.
         */
        public void onSummaryUpdated(String summary, String sum);
    }
    public OnSummaryUpdateListener listener;
    /**
     * The same list object is handed to the adapter in onCreate, so it must be changed in place
     * rather than replaced.
     */
    List<OrderCommodity> commodities; // 订单商品数据
    CommodityListAdapter adapter; // 列表控制器
    private CartDao database = null; // 数据库操作
    /**
     * Kept as a string: first the "price" argument, later String.valueOf of the recomputed double.
     * It is formatted only for display.
     */
    String price; // 价格
    String count; // 数量合计
    private String orderNumber;
    private String deliverName;
    private String orderId; // 订单id
    /**
     * Read in onCreate and in onViewReady, so setCanPlaceOrder takes effect only when it is called
     * before the fragment is created.
     */
    private boolean canPlaceOrder; // 能否修改订单
    /**
     * Set as soon as the quantity dialog is opened, even if no quantity ends up changing. It
     * decides whether the submit button sends an update.
     */
    boolean edited = false;
    /**
     * Remembers the row last opened for a quantity edit. onDeleteConfirmed deletes the commodity
     * at this index, which is 0 if no edit was started.
     */
    int selectedIndex = 0;

    /**
     * 删除冻品
     *
     * @param inventoryId 冻品id
     */
    private void deleteCommodity(String inventoryId) {
        // 获取用户id
        String userId = PreferenceHelper.getInstance().getString("user_partner_login_id");
        // 构建网络参数
        Map<String, String> map = new HashMap<String, String>();
        // The logged-in partner user id comes from preferences under "user_partner_login_id". The
        // item is identified by its inventory id, not its product id.
        map.put("uId", userId);
        map.put("id", inventoryId);
        HttpClient.request(activityContext, true, "http://203.0.113.10/api/partnerOrder/deleteInventory", map, new CommodityDeleteCallback(this));
    }

    /**
     * 显示总数量和总价格并通知监听
     */
    final void refreshSummary() {
        // The count is shown raw, but the price goes through AppUtils.formatPrice with a ￥ sign;
        // the listener gets the unformatted values.
        countText.setText(count);
        priceText.setText("￥" + AppUtils.formatPrice(price));
        if (listener != null) {
            listener.onSummaryUpdated(count, price);
        }
    }

    /**
     * 获取订单下的商品列表
     */
    private void loadCommodityList() {
        Map<String, String> map = new HashMap<String, String>();
        // Only the order id is sent; the response goes to CommodityListCallback.
        map.put("orderId", orderId);
        HttpClient.request(activityContext, true, "http://203.0.113.10/api/partnerOrder/showInventoryList", map, new CommodityListCallback(this));
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK, "冻品清单", null, HeadView.LEFT_GONE, new CommodityBackListener(this));

        // The totals shown here are the ones passed in the arguments, until the loaded list or an
        // edit replaces them.
        numberText.setText(orderNumber);
        nameText.setText(deliverName);
        countText.setText(count);
        priceText.setText("￥" + AppUtils.formatPrice(price));

        loadCommodityList();
    }

    /**
     * 修改冻品数量后点击提交时的更新请求
     */
    private void updateInventory() {
        String userId = PreferenceHelper.getInstance().getString("user_partner_login_id");
        String partnerId = PreferenceHelper.getInstance().getString("user_partner_id");
        Map<String, String> map = new HashMap<String, String>();
        map.put("uId", userId);
        map.put("orderId", orderId);
        map.put("partnerId", partnerId);
        JSONArray array = new JSONArray();
        // Each entry pairs the inventory id with the product id and the current quantity string. A
        // JSONException leaves that entry out, because array.put comes after the puts inside the
        // same try.
        for (int i = 0; i < commodities.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("id", commodities.get(i).getInventoryId());
                object.put("productId", commodities.get(i).getId());
                object.put("qty", commodities.get(i).getQty());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The items travel as one serialized JSON array in the "jsonArrayStr" field, next to the
        // user, order and partner ids.
        map.put("jsonArrayStr", array.toString());
        HttpClient.request(activityContext, true, "http://203.0.113.10/api/partnerOrder/updateInventory", map, new CommodityUpdateCallback(this));
    }

    public ParOrderCommodityListFragment() {
    }

    /**
     * When the system re-creates a fragment it uses the empty constructor, so this listener is not
     * restored then. refreshSummary checks it for null.
     */
    public ParOrderCommodityListFragment(OnSummaryUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderId = getArguments().getString("orderId");
        count = getArguments().getString("count");
        price = getArguments().getString("price");
        orderNumber = getArguments().getString("orderNumber");
        deliverName = getArguments().getString("deliverName");

        commodities = new ArrayList<OrderCommodity>();
        // canPlaceOrder is read here, so the adapter keeps whatever value it had at creation time.
        adapter = new CommodityListAdapter(activityContext, commodities, canPlaceOrder, this);

        database = new CartDao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_par_order_commodity);
        onViewReady(view);
        return view;
    }

    @Override
    protected void onViewReady(View fragmentView) {
        super.onViewReady(fragmentView);
        // 标题
        headView = (HeadView) fragmentView.findViewById(R.id.order_commodity_list_head);

        // Inflated without a parent so the list can take it as a header view.
        headerView = layoutInflater.inflate(R.layout.fragment_par_order_commodity_head, null);
        numberText = (TextView) headerView.findViewById(R.id.order_commodity_number);
        nameText = (TextView) headerView.findViewById(R.id.order_commodity_name);

        // 冻品列表
        listView = (SlidingDeleteListView) fragmentView.findViewById(R.id.order_commodity_list_listview);
        // 数量
        countText = (TextView) fragmentView.findViewById(R.id.order_commodity_list_count);
        // 价格
        priceText = (TextView) fragmentView.findViewById(R.id.order_commodity_list_pric_count);
        // 提交订单
        placeOrderButton = (TextView) fragmentView.findViewById(R.id.order_commodity_list_placeorder);

        if (canPlaceOrder) {
            placeOrderButton.setVisibility(View.VISIBLE);
        } else {
            placeOrderButton.setVisibility(View.GONE);
        }
        placeOrderButton.setOnClickListener(this);

        // Pulling, loading more and sliding delete are all switched off, which is why the
        // XListViewListener callbacks below do nothing.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.order_commodity_list_placeorder:
                // Without an edit there is nothing to send, so the button simply closes the list.
                if (edited) {
                    updateInventory(); // 更新数量
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEditQuantity(int position) {
        edited = true;
        // A new dialog is created for each edit, and its result returns through onQuantityChanged.
        QuantityDialog quantityDialog = QuantityDialog.create(activityContext);
        quantityDialog.setListener(this);
        quantityDialog.show();
        selectedIndex = position;
    }

    @Override
    public void onQuantityChanged(int position, int count) {
        edited = true;
        // 数量
        commodities.get(position).setQty("" + count);
        // 按新数量重算数量合计和价格合计
        int pieces = 0;
        double total = 0;
        // Empty quantities and prices count as zero. For example, items of 2 at "3.5" and 1 at
        // "10" give pieces 3 and total 17.0, stored as "3" and "17.0". A non-numeric quantity or
        // price makes the parse throw.
        for (OrderCommodity commodity : commodities) {
            int qty = TextUtils.isEmpty(commodity.getQty()) ? 0 : Integer.parseInt(commodity.getQty());
            pieces += qty;
            total += TextUtils.isEmpty(commodity.getPrice()) ? 0 : qty * Double.valueOf(commodity.getPrice());
        }
        // The parameter count shadows the field, so the field is written through this.
        this.count = "" + pieces;
        price = String.valueOf(total);
        refreshSummary(); // 价格
    }

    public void setCanPlaceOrder(boolean canPlaceOrder) {
        this.canPlaceOrder = canPlaceOrder;
    }

    @Override
    public void onDeleteConfirmed() {
        // Deletes whichever commodity selectedIndex points at, which is the row last opened for a
        // quantity edit.
        deleteCommodity(commodities.get(selectedIndex).getInventoryId());
    }

    /**
     * Pull-to-refresh is disabled in onViewReady, so there is nothing to do here.
     */
    @Override
    public void onHeaderRefresh() {
    }

    @Override
    public void onFirstVisibleChanged(int direction) {
    }

    @Override
    public void onFooterRefresh() {
    }

    @Override
    public void onFooterPrepare() {
    }

    /**
     * Row taps do nothing; quantity edits arrive through onEditQuantity instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
