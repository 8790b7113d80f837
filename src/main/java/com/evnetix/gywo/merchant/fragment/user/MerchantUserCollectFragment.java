/*
 * Shows the current user's favorited products in a pull-to-refresh list and lets the user drop a
 * favorite or add a product to the local cart. The rows shown by the adapter and the data this
 * fragment changes are the same items list, which loadProducts fills page by page and
 * deleteFavorite shrinks. Choosing add-to-cart on a row opens a bottom PopupWindow with a quantity
 * field. Confirming writes to CartDao and shows an AddCartDialog; when that dialog calls back, the
 * popup closes and a cart-number broadcast is sent. A local broadcast receiver is registered in
 * onCreate and unregistered in onDestroy, which also sends the collect action.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.adapter.user.CollectAdapter;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.merchant.bean.user.CollectBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.JsonTools;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.AddCartDialog;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人收藏
 */
public class MerchantUserCollectFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        CollectAdapter.OnCollectActionListener, SlidingDeleteListView.XListViewListener, AddCartDialog.AddCartListener {

    HeadView headView;
    SlidingDeleteListView listView;
    /**
     * The adapter is built around this same list, so every change here must be followed by
     * adapter.notifyDataSetChanged().
     */
    List<CollectBean> items;
    private LocalBroadcastManager broadcastManager;
    /**
     * One-based page number sent by loadProducts. Refresh sets it back to 1, and load-more adds 1.
     */
    private int pageNo = 1;
    CollectAdapter adapter;
    // PopupWindow
    TextView translucentView;
    /**
     * Built once in onViewReady around popupView. It is created focusable (the last constructor
     * argument is true) so the quantity field can take keyboard input.
     */
    PopupWindow popup;
    private View popupView;
    private ImageView popupImage;
    private TextView popupName, popupPrice;
    private TextView reduceButton, addButton, confirmButton, cancelButton;
    EditText countInput;
    /**
     * The row whose popup is open. showAddCartPopup sets it and addToCart reads it.
     */
    private CollectBean selectedBean;
    /**
     * Quantity text captured when confirm is tapped. It is passed unchanged to the cart.
     */
    private String quantity;
    // 购物车相关
    private CartDao cartDao = null;
    /**
     * Set by addToCart to record whether the selected product was already in the user's cart.
     */
    private boolean inCart = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_user_collect, container, false);
        onViewReady(view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are created here, before onCreateView, so onViewReady can attach
        // the adapter right away.
        items = new ArrayList<CollectBean>();
        adapter = new CollectAdapter(activityContext, items, this);
        broadcastManager = LocalBroadcastManager.getInstance(activityContext);
        IntentFilter intentFilter = new IntentFilter("com.evnetix.gywo.merchant.home.cartNumber.clean");
        // receiver is set by a field initializer, so it already exists when it is registered here.
        // It listens only for the cartNumber.clean action.
        broadcastManager.registerReceiver(receiver, intentFilter);
        cartDao = new CartDao();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    protected void onViewReady(View mainView) {
        super.onViewReady(mainView);
        headView = (HeadView) mainView.findViewById(R.id.merchant_user_collect_head);
        listView = (SlidingDeleteListView) mainView.findViewById(R.id.merchant_user_collect_list);
        translucentView = (TextView) mainView.findViewById(R.id.merchant_user_collect_translucent);
        // 弹框
        popupView = layoutInflater.inflate(R.layout.fragment_merchant_home_addcart, null);
        popupImage = (ImageView) popupView.findViewById(R.id.home_addcart_img);
        popupName = (TextView) popupView.findViewById(R.id.home_addcart_name);
        popupPrice = (TextView) popupView.findViewById(R.id.home_addcart_sprice);
        reduceButton = (TextView) popupView.findViewById(R.id.home_addcart_reduce);
        countInput = (EditText) popupView.findViewById(R.id.home_addcart_count);
        addButton = (TextView) popupView.findViewById(R.id.home_addcart_add);
        confirmButton = (TextView) popupView.findViewById(R.id.home_addcart_btn);
        cancelButton = (TextView) popupView.findViewById(R.id.home_addcart_cancle);
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(new DismissListener());
        // Touches that reach the popup's root view without being handled by its buttons or field
        // close the popup and are consumed.
        popupView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                return true;
            }
        });
        // Resizing for the soft keyboard keeps the quantity field in view while the user types.
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        listView.setPullRefreshEnable(true);
        // The list starts with load-more and sliding delete both turned off; pull-to-refresh stays
        // on.
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onSetup() {
        super.onSetup();

        headView.setHeadText(getString(R.string.actionbar_back), 1, "个人收藏", null, 0, new HeadView.OnTVClickListener() {
            @Override
            public void onLeftClick() {
                getActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onRightClick() {
            }
        });

        // The first load runs here with isRefresh true, so anything left in items is cleared.
        loadProducts(true, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (AppUtils.isFastDoubleClick())
            return;
        switch (v.getId()) {
        // 增加
            case R.id.home_addcart_add:
                String addText = countInput.getText().toString();
                if (!TextUtils.isEmpty(addText)) {
                    // Adds one to the typed count, so "3" becomes "4", then moves the cursor to
                    // the end of the new text.
                    int k = Integer.valueOf(addText) + 1;
                    countInput.setText(k + "");
                    // 重新getText()并定位光标
                    countInput.setSelection(countInput.getText().length());
                }
                break;
            // 减少
            case R.id.home_addcart_reduce:
                String reduceText = countInput.getText().toString();
                if (!TextUtils.isEmpty(reduceText)) {
                    int temp = Integer.valueOf(reduceText);
                    // This button never takes the count below 1: "2" becomes "1", while "1" stays
                    // as it is and shows a toast.
                    if (temp > 1) {
                        temp--;
                        countInput.setText(temp + "");
                        countInput.setSelection(countInput.getText().length());
                    } else {
                        Toast.makeText(activityContext, "购买数量最少为1", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // 弹框上的按钮
            case R.id.home_addcart_btn:
                quantity = countInput.getText().toString();
                // The regex "0*" matches the empty string and any run of zeros, so "", "0" and
                // "000" are refused, while "2" or "05" go on to addToCart. Nothing happens if no
                // row has been selected.
                if (selectedBean != null && !quantity.matches("0*")) { // not empty nor zero
                    addToCart();
                }
                break;
            case R.id.home_addcart_cancle:
                // Cancel only closes the popup; DismissListener then hides the translucent view.
                countInput.clearFocus();
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onUnfavoriteClick(int position) {
        if (AppUtils.isFastDoubleClick())
            return;
        // Only rows whose favorite flag is the string "1" are sent for removal. The product id and
        // the row position go along so the row can be removed on success.
        if (items.get(position).getFavorite().equals("1"))
            deleteFavorite(items.get(position).getId(), position);
    }

    @Override
    public void showAddCartPopup(int position) {
        // The translucent view is shown while the popup is up, and DismissListener hides it again.
        translucentView.setVisibility(View.VISIBLE);
        // Each opening resets the quantity to "1", whatever was typed last time.
        countInput.setText("1");
        countInput.clearFocus();
        // The popup is placed at the bottom of the window, using the list view looked up through
        // the activity as its anchor.
        popup.showAtLocation((View) getActivity().findViewById(R.id.merchant_user_collect_list), Gravity.BOTTOM, 0, 0);
        selectedBean = items.get(position);
        if (selectedBean != null) {
            // Product images are addressed by putting the CDN base in front of the bean's prime
            // image path. addToCart stores the same URL in the cart row.
            imageLoader.displayImage("http://cdn.example/" + selectedBean.getPrimeImageUrl(), popupImage, imageOptions);
            popupName.setText(selectedBean.getName());
            popupPrice.setText("￥" + selectedBean.getSellingPrice());
            countInput.setSelection(countInput.getText().length());
        }
    }

    @Override
    public void onHeaderRefresh() {
        // Refresh restarts at page 1 and replaces the list contents.
        pageNo = 1;
        loadProducts(true, false);
    }

    @Override
    public void onFirstVisibleChanged(int firstItem) {
    }

    @Override
    public void onFooterRefresh() {
        // Load-more asks for the next page and appends its rows.
        pageNo = pageNo + 1;
        loadProducts(false, false);
    }

    @Override
    public void onFooterPrepare() {
    }

    class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Hides the overlay on the UI thread whenever the popup closes, whichever path closed
            // it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    translucentView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 取消收藏
     */
    private void deleteFavorite(String productId, final int position) {
        // Removes a favorite for the stored user id. On success the row at the position captured
        // when the request was made is removed and the list is redrawn; on failure the server's
        // reason is shown as a toast.
        String userId = PreferenceHelper.getInstance().getString("user_id");
        Map<String, String> params = new HashMap<String, String>();
        params.put("uId", userId);
        params.put("productId", productId);
        String URL = "http://203.0.113.10/api/user/deleteFavorite";
        HttpClient.request(activityContext, false, URL, params, new SubStringCallback() {
            @Override
            public void onSubSuccess(String json) {
                items.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSubFailure(String reason) {
                Toast.makeText(activityContext, reason, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载收藏列表
     */
    private void loadProducts(final boolean isRefresh, final boolean showDialog) {

        // Requests one page of the user's favorites. type is fixed at "2" and level and ids at
        // "0", with the partner and user ids taken from PreferenceHelper.
        String partnerId = PreferenceHelper.getInstance().getString("partner_id");
        String ids = 0 + "";
        String level = 0 + "";
        String userId = PreferenceHelper.getInstance().getString("user_id");
        Map<String, String> params = new HashMap<String, String>();
        params.put("uId", userId);
        params.put("partnerId", partnerId);
        params.put("pageNo", pageNo + "");
        params.put("type", "2");
        params.put("level", level);
        params.put("ids", ids);
        String URL = "http://203.0.113.10/api/products/show";

        HttpClient.request(activityContext, false, URL, params, new SubStringCallback() {
            @Override
            public void onSubSuccess(String json) {
                List<CollectBean> list = JsonTools.parseHomePCollectdata(json);
                // With isRefresh the old rows are cleared first, so the page replaces them;
                // otherwise its rows are appended. A null parse result adds nothing.
                if (isRefresh)
                    items.clear();
                if (list != null)
                    items.addAll(list);
                adapter.notifyDataSetChanged();
                // The loading indicators are stopped on both success and failure, so the list does
                // not stay in its loading state.
                stopListLoading();
            }

            @Override
            public void onSubFailure(String reason) {
                stopListLoading();
            }
        });
    }

    /**
     * Stops both the header and the footer indicator, whichever one started the load.
     */
    final void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onAddCartDialogDismissed() {
        if (!inCart) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        // After the confirmation dialog calls back, this closes the add-to-cart popup on the UI
        // thread, then sends the cartNumber.add action through the local broadcast manager.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        broadcastManager.sendBroadcast(new Intent("com.evnetix.gywo.merchant.home.cartNumber.add"));
    }

    /**
     * 加入购车
     */
    private void addToCart() {

        // 加入购物车
        countInput.clearFocus();
        // inCart is reset on each call so the result for a previous product cannot carry over.
        inCart = false;
        // 判断该用户购物车是否存在某个商品
        List<CarBean> cars = cartDao.getCartItems(PreferenceHelper.getInstance().getString("user_id"));
        // Scans the user's cart rows for one whose commodity id equals the selected product id.
        // The scan does not stop at a match, but it only ever sets the flag to true, so the result
        // is the same.
        for (int i = 0; i < cars.size(); i++) {
            if (cars.get(i).getCommodityid().equals(selectedBean.getId())) {
                inCart = true;
            }
        }
        if (inCart) {
            // An existing row gets its quantity updated with the confirmed text. Otherwise a new
            // CarBean is built from the selected product and inserted for the same user.
            cartDao.updateQuantity(selectedBean.getId(), quantity, PreferenceHelper.getInstance().getString("user_id"));
            AddCartDialog dialog = new AddCartDialog(activityContext);
            dialog.setMessage(getString(R.string.home_merchant_detail_addcar_success));
            // Both branches register this fragment as the dialog's AddCartListener, so the
            // dialog's callback reaches onAddCartDialogDismissed.
            dialog.setListener(MerchantUserCollectFragment.this);
            dialog.show();
        } else {
            CarBean bean = new CarBean();
            bean.setCommodityid(selectedBean.getId());
            bean.setImg("http://cdn.example/" + selectedBean.getPrimeImageUrl());
            bean.setName(selectedBean.getName());
            // The product code is stored as the cart row's number.
            bean.setNumber(selectedBean.getCode());
            bean.setPrice(selectedBean.getSellingPrice());
            bean.setQuantity(quantity);
            cartDao.insert(bean, PreferenceHelper.getInstance().getString("user_id"));
            AddCartDialog dialog = new AddCartDialog(activityContext);
            dialog.setMessage(getString(R.string.home_merchant_detail_addcar_success));
            dialog.setListener(MerchantUserCollectFragment.this);
            dialog.show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null) {
            // The collect action is broadcast before the receiver is unregistered. The broadcast
            // manager was created in onCreate.
            broadcastManager.sendBroadcast(new Intent("com.evnetix.gywo.merchant.home.collect"));
            if (receiver != null)
                broadcastManager.unregisterReceiver(receiver);
        }

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the cartNumber.clean action is matched, the same action the filter in onCreate
            // registers.
            if (TextUtils.equals(action, "com.evnetix.gywo.merchant.home.cartNumber.clean")) {

            }
        }
    };
}
