/*
 * Shows the order-confirmation form for the cart and sends the order to the server. onCreate reads
 * the cart, item count and total from the fragment arguments and creates the DAOs. onCreateView
 * binds the views through onViewReady, and onActivityCreated then runs onSetup, which reloads the
 * cart totals and fills in the default delivery address. Child screens report back through three
 * callbacks: the address list (onAddressSelected), the commodity list (onCartSaved) and the
 * remarks dialog (onRemarksChanged). submitOrder later reads the recipient straight from the
 * on-screen text views and posts it together with the cart items.
 */
package com.evnetix.gywo.merchant.fragment.order;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.db.DbManager;
import com.evnetix.gywo.merchant.bean.home.ReceiptAddressBean;
import com.evnetix.gywo.merchant.bean.order.OrderQuestionBean;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.merchant.listener.CartRefreshListener;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.MessageDialog;
import com.evnetix.gywo.view.RemarksDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInInformation extends BaseFragment implements CartCommodityListFragment.CartSaveListener,
        OrderAddressListFragment.AddressSelectListener, RemarksDialog.RemarksListener {

    public interface OrderCallback {
        public void onOrderSubmitted();
    }

    private HeadView headView;
    private TextView priceText;
    private TextView feeText;

    private RelativeLayout remarksLayout;
    private RelativeLayout remarksDetailLayout;
    private TextView remarksText;

    private RelativeLayout addressLayout;
    private RelativeLayout detailLayout; // 详情
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    TextView defaultText; // 默认
    private TextView totalPriceText;
    private TextView placeOrderButton; // 下订单

    private RelativeLayout inventoryLayout;
    private TextView inventoryNumberText;
    ImageView inventoryErrorIcon;

    DbManager addressDao;
    String selectedAddressId;
    CartDao cartDao = null;
    /**
     * Passed to the commodity list as its question mode, and reset to false by onCartSaved.
     */
    boolean inventoryFlag = false; // 是否更新了 列表
    // 购物车集合
    private ArrayList<CarBean> cartItems;
    private ReceiptAddressBean selectedAddress; // 选中地址
    private List<ReceiptAddressBean> addressList;
    /**
     * Starts as the "total" argument, is replaced by onCartSaved, and is sent unchanged as
     * totalCost in the order JSON.
     */
    String totalCost; // 总的 费用
    private int itemCount; // 选中商品总数
    ArrayList<OrderQuestionBean> questionList = null;

    OrderCallback callback;
    CartRefreshListener cartRefreshListener;

    public OrderInInformation() {
    }

    /**
     * Listeners passed here take priority; onCreate fills either one from the target fragment only
     * when it is still null.
     */
    public OrderInInformation(OrderCallback callback, CartRefreshListener cartRefreshListener) {
        this.callback = callback;
        this.cartRefreshListener = cartRefreshListener;
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back), 1, "填写订单", null, 0,
                new HeadBackListener(this));
        refreshCartTotal();
        showDefaultAddress();

    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view.findViewById(R.id.order_infomation_head);
        priceText = (TextView) view.findViewById(R.id.order_information_pric);
        feeText = (TextView) view.findViewById(R.id.order_infomation_fee);

        remarksLayout = (RelativeLayout) view.findViewById(R.id.order_information_remarks_layout);
        remarksDetailLayout = (RelativeLayout) view.findViewById(R.id.order_information_remarks_detail);
        remarksText = (TextView) view.findViewById(R.id.order_information_remarks);

        addressLayout = (RelativeLayout) view.findViewById(R.id.order_information_address);
        detailLayout = (RelativeLayout) view.findViewById(R.id.order_information_detail_layout);
        nameText = (TextView) view.findViewById(R.id.order_information_name);
        phoneText = (TextView) view.findViewById(R.id.order_information_phone);
        addressText = (TextView) view.findViewById(R.id.order_information_addr);
        defaultText = (TextView) view.findViewById(R.id.order_information_default);

        totalPriceText = (TextView) view.findViewById(R.id.order_infomation_pric);
        placeOrderButton = (TextView) view.findViewById(R.id.order_infomation_placeorder);

        inventoryLayout = (RelativeLayout) view.findViewById(R.id.order_information_inventory);
        inventoryNumberText = (TextView) view.findViewById(R.id.order_information_inventory_number);
        inventoryErrorIcon = (ImageView) view.findViewById(R.id.order_information_inventory_errror);

        remarksLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        placeOrderButton.setOnClickListener(this);
        defaultText.setOnClickListener(this);
        inventoryLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A second tap within the double-click window is dropped, so a fast double tap on the
        // order button does not submit twice.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
        case R.id.order_infomation_placeorder:
            submitOrder();
            break;
        case R.id.order_information_remarks_layout: // 商铺留言
            RemarksDialog dialog = new RemarksDialog(this.activityContext);
            dialog.setRemarksListener(this);
            dialog.show();
            break;
        case R.id.order_information_address: // 地址
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            setTransactionAnimation(ft);
            OrderAddressListFragment listFragment = new OrderAddressListFragment();
            listFragment.setAddressSelectListener(this);
            Bundle bundle = new Bundle();
            // The list screen gets the current address id under "orderid", or an empty string when
            // no address is chosen yet.
            if (null != selectedAddress) {
                bundle.putString("orderid", selectedAddress.getId());
            } else {
                bundle.putString("orderid", "");
            }
            listFragment.setArguments(bundle);
            ft.add(R.id.order_infomation_layout, listFragment);
            ft.addToBackStack(null);
            ft.commit();

            break;
        case R.id.order_information_default: // 设置为默认 按钮
            if (null != selectedAddress) {
                setDefaultAddress(selectedAddress.getId());
            }
            break;
        case R.id.order_information_inventory: // 库存更新
            fragmentManager = getActivity().getSupportFragmentManager();
            ft = fragmentManager.beginTransaction();
            setTransactionAnimation(ft);
            // The list gets this fragment as both listener and target, so saving there calls
            // onCartSaved here; questionList and inventoryFlag go in the arguments.
            CartCommodityListFragment orGoodsListFragment = new CartCommodityListFragment(inventoryFlag, this);
            Bundle bun = new Bundle();
            bun.putSerializable("questionList", questionList);
            bun.putBoolean("questionMode", inventoryFlag);
            orGoodsListFragment.setArguments(bun);
            orGoodsListFragment.setTargetFragment(this, 0);
            ft.add(R.id.order_infomation_layout, orGoodsListFragment);
            ft.addToBackStack(null);
            ft.commit();
            break;
        default:
            break;
        }
    }

    /**
     * 刷新购物车商品 并显示总价
     */
    final void refreshCartTotal() {
        double total = 0;
        double saving = 0;
        List<CarBean> list = cartDao.getCartItems(PreferenceHelper.getInstance().getString("user_id"));
        cartItems.clear();
        if (list.size() > 0) {
            cartItems.addAll(list);
        }
        for (int i = 0; i < cartItems.size(); i++) {
            CarBean entity = cartItems.get(i);
            double num = 0, price = 0, mkprice = 0;
            // An empty quantity or price counts as 0, so that item adds nothing. A non-numeric
            // string makes Double.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(entity.getQuantity())) {
                num = Double.valueOf(entity.getQuantity());
            }
            if (!TextUtils.isEmpty(entity.getPrice())) {
                price = Double.valueOf(entity.getPrice());
            }
            // The market-price difference is computed only when both prices are present; otherwise
            // it stays 0.
            if (!TextUtils.isEmpty(entity.getPrice()) && !TextUtils.isEmpty(entity.getPartnerMarketPrice())) {
                mkprice = Double.valueOf(entity.getPartnerMarketPrice()) - Double.valueOf(entity.getPrice());
            }
            saving += mkprice * num;
            total += num * price;
        }
        feeText.setText("(共计商品" + cartItems.size() + "类)");
        priceText.setText("￥" + AppUtils.formatPrice(total));
        inventoryNumberText.setText(cartItems.size() + "类");
        totalPriceText.setText("￥" + AppUtils.formatPrice(total));
    }

    /**
     * 把当前选中的地址 设为默认
     */
    private void setDefaultAddress(final String addressid) {
        String userid = PreferenceHelper.getInstance().getString("user_id");
        String url = "http://203.0.113.10/api/address/update";
        Map<String, String> params = new HashMap<String, String>();
        params.put("addId", addressid);
        params.put("uId", userid);
        HttpClient.request(activityContext, true, url, params, new SetDefaultAddressCallback(this, addressid));

    }

    /**
     * 提交订单
     */
    private void submitOrder() {

        String userId = PreferenceHelper.getInstance().getString("user_id");
        String partnerId = PreferenceHelper.getInstance().getString("partner_id");
        String bname = nameText.getText().toString();
        String bphone = phoneText.getText().toString();
        String address = addressText.getText().toString();
        String note = remarksText.getText().toString();
        if (TextUtils.isEmpty(bname.trim())) {
            new MessageDialog(activityContext, "缺少收货人姓名").showMessage();
            return;
        }
        if (TextUtils.isEmpty(address.trim())) {
            new MessageDialog(activityContext, "缺少收货人地址").showMessage();
            return;
        }
        if (TextUtils.isEmpty(bphone.trim())) {
            new MessageDialog(activityContext, "缺少收货人电话").showMessage();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("endClientId", userId);
            params.put("deliveryName", bname);
            params.put("deliveryPhone", bphone);
            params.put("deliveryAddress", address);
            // totalCost comes from the arguments or the last onCartSaved, not from the total
            // recomputed by refreshCartTotal.
            params.put("totalCost", totalCost);
            params.put("note", note);
            JSONArray datas = new JSONArray();
            // Each cart row becomes one object holding its price, product id, quantity and
            // specifications, all as the stored strings.
            for (int i = 0; i < cartItems.size(); i++) {
                CarBean entity = cartItems.get(i);
                JSONObject data = new JSONObject();

                data.put("price", entity.getPrice());
                data.put("productId", entity.getCommodityid());
                data.put("qty", entity.getQuantity());
                data.put("specifications", entity.getSpecifications());
                datas.put(data);
            }
            params.put("inventoryData", datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "http://203.0.113.10/api/endClientOrder/add";
        Map<String, String> param = new HashMap<String, String>();
        // The whole order is sent as one serialized JSON string under "jsonObject", next to the
        // stored partner id.
        param.put("jsonObject", params.toString());
        param.put("partnerId", partnerId);
        HttpClient.request(activityContext, true, url, param, new SubmitOrderCallback(this));

    }

    /**
     * Reloads every address from the local database and shows the one whose default state is 1.
     * When none is marked, the detail block is hidden.
     */
    private void showDefaultAddress() {
        addressList.clear();
        addressList.addAll(addressDao.queryAll());

        boolean flag = false;
        if (addressList.size() > 0) {
            for (int i = 0; i < addressList.size(); i++) {
                // The loop has no break, so if several addresses are marked default, the last one
                // in the list is shown.
                if (1 == addressList.get(i).getDefaultstate()) {
                    selectedAddress = addressList.get(i);
                    selectedAddressId = selectedAddress.getId();
                    nameText.setText(selectedAddress.getName());
                    phoneText.setText(selectedAddress.getPhone());
                    addressText.setText(selectedAddress.getAddressdetails());
                    flag = true;
                    defaultText.setVisibility(View.GONE);
                }
            }
        }
        if (flag) {
            detailLayout.setVisibility(View.VISIBLE);
        } else {
            detailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCartSaved(int selectCount, String totalPrice) {
        this.itemCount = selectCount;
        this.totalCost = totalPrice;
        this.inventoryFlag = false;
        inventoryErrorIcon.setVisibility(View.GONE);
        refreshCartTotal();
        if (cartRefreshListener != null) {
            cartRefreshListener.onCartRefresh();
        }
    }

    @Override
    public void onAddressSelected(ReceiptAddressBean address) {
        if (null != address) {
            selectedAddress = address;
            nameText.setText(address.getName());
            phoneText.setText(address.getPhone());
            addressText.setText(address.getAddressdetails());
            detailLayout.setVisibility(View.VISIBLE);
            if (1 == address.getDefaultstate()) {
                defaultText.setVisibility(View.GONE);
            } else {
                defaultText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRemarksChanged(String remarks) {
        remarksText.setText(remarks);
        remarksDetailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is made with the no-argument constructor, the target fragment stands
        // in for either listener, but only if it implements that interface.
        if (callback == null && getTargetFragment() instanceof OrderCallback) {
            callback = (OrderCallback) getTargetFragment();
        }
        if (cartRefreshListener == null && getTargetFragment() instanceof CartRefreshListener) {
            cartRefreshListener = (CartRefreshListener) getTargetFragment();
        }
        cartItems = (ArrayList<CarBean>) getArguments().getSerializable("lists");
        itemCount = getArguments().getInt("count");
        totalCost = getArguments().getString("total");
        addressDao = new DbManager();
        addressList = new ArrayList<ReceiptAddressBean>();
        cartDao = new CartDao();
        questionList = new ArrayList<OrderQuestionBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_order_information);
        onViewReady(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }
}
