/*
 * Shows paged product search results for the "searchname" argument and lets the user favorite a
 * product, open its detail page or add a chosen quantity to the local cart. onCreate builds the
 * products list, the adapter over that same list and a local broadcast receiver. onViewReady then
 * wires the result list, the add-to-cart popup and its buttons, calls onSetup and starts the first
 * loadProducts. Header refresh resets pageNo to 1 and footer refresh increments it before
 * reloading, and each request hands this fragment to its callback. The popup sets selectedProduct,
 * the +/- buttons edit the count, and confirm stores cartQuantity and calls addToCart, which
 * writes through CartDao and shows an AddCartDialog whose dismissal posts list-refresh runnables.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.adapter.home.MerchantHomeAdapter;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.merchant.bean.home.HomeListBean;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.AddCartDialog;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantSearch extends BaseFragment implements AdapterView.OnItemClickListener,
        MerchantHomeAdapter.FavoriteListener, MerchantHomeDetailFragment.OnAddCartListener,
        SlidingDeleteListView.XListViewListener, AddCartDialog.AddCartListener {
    /**
     * Obtained in onCreate and used again in onDestroy, which checks it for null before
     * unregistering.
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * Built with this fragment at field creation, registered for the collect action in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver collectReceiver = new CollectReceiver(this);

    private HeadView header;
    SlidingDeleteListView resultList;
    MerchantHomeAdapter resultAdapter;
    private String searchName;
    /**
     * The adapter is built over this same list instance in onCreate, so the rows it draws are
     * exactly the entries held here.
     */
    List<HomeListBean> products;
    /**
     * Page sent by loadProducts as a decimal string: 1 on first load and on header refresh, then
     * 2, 3 and so on after each footer refresh.
     */
    int pageNo = 1;

    /**
     * Set by addToCart for each confirm and read by onAddCartDialogDismissed to decide whether
     * ShowCartButtonRunnable runs.
     */
    private boolean inCart = false;

    /**
     * Posts the user id and product id to the given endpoint, and passes both the url and the row
     * position to FavoriteCallback so it can tell an add from a delete and which row it concerns.
     */
    private void requestFavorite(String url, String id, int position) {
        final String userId = PreferenceHelper.getInstance().getString("user_id");
        Map<String, String> map = new HashMap<>();
        map.put("uId", userId);
        map.put("productId", id);

        HttpClient.post(activityContext, false, url, map, new FavoriteCallback(this, url, position));
    }

    /**
     * Adds cartQuantity of selectedProduct for the current user, either by raising an existing
     * row's quantity or by inserting a new row, then shows the success dialog with this fragment
     * as its listener.
     */
    private void addToCart() {
        countInput.clearFocus();
        // Reset on each call so that an earlier match does not carry over into the dismissal
        // handler.
        inCart = false;
        final List<CarBean> cartItems = cartDao.getCartItems(PreferenceHelper.getInstance().getString("user_id"));
        // Scans every row without stopping, and any row whose commodity id equals the product id
        // sets inCart; for example, with rows A and B and product B, inCart ends true.
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).getCommodityid().equals(selectedProduct.getId())) {
                inCart = true;
            }
        }
        if (inCart) {
            // The quantity is passed as the string the user typed, for example "3".
            cartDao.increaseQuantity(selectedProduct.getId(), cartQuantity, PreferenceHelper.getInstance().getString("user_id"));
            AddCartDialog   dialog = new AddCartDialog(activityContext);
            dialog.setMessage(getString(R.string.home_merchant_detail_addcar_success));
            dialog.setListener(this);
            dialog.show();
        } else {
            // A new row is built from the search result, keeping price, market price and quantity
            // as strings.
            CarBean bean = new CarBean();
            bean.setCommodityid(selectedProduct.getId());
            // The stored image is the image host prefix joined to the product's relative image
            // path, the same form showAddCartPopup displays.
            bean.setImg("http://images.example/" + selectedProduct.getPrimeImageUrl());
            bean.setName(selectedProduct.getName());
            bean.setNumber(selectedProduct.getCode());
            bean.setPrice(selectedProduct.getSellingPrice());
            bean.setQuantity(cartQuantity);
            bean.setPartnerMarketPrice(selectedProduct.getPartnerMarketPrice());
            cartDao.insert(bean, PreferenceHelper.getInstance().getString("user_id"));
            final AddCartDialog   dialog = new AddCartDialog(getActivity());
            dialog.setListener(this);
            dialog.setMessage(getString(R.string.home_merchant_detail_addcar_success));
            dialog.show();
        }

    }

    /**
     * Requests one page of products matching searchName for the stored user and partner, with
     * level and type fixed at "0"; ProductListCallback receives this fragment to handle the reply.
     */
    final void loadProducts() {
        final String partnerId = PreferenceHelper.getInstance().getString("partner_id");
        final String userId = PreferenceHelper.getInstance().getString("user_id");
        Map<String, String> map = new HashMap<>();
        map.put("uId", userId);
        map.put("partnerId", partnerId);
        map.put("level", "0");
        map.put("type", "0");
        map.put("pageNo", pageNo + "");
        map.put("name", searchName);

        // The second argument is true only while the list is empty, as on the first load, and
        // false once rows exist.
        HttpClient.post(activityContext, products.size() <= 0, "http://203.0.113.10/api/products/show", map
                , new ProductListCallback(this));

    }

    @Override
    protected void onSetup() {
        // The header is assigned in onViewReady before this runs, so onSetup must not be called
        // any earlier.
        super.onSetup();

        header.setHeadText("\u8fd4\u56de", 1, "\u641c\u7d22\u5217\u8868", null, 0,
                new BackClickListener(this));
    }

    /**
     * Created once in onViewReady with focusable set to true, so the count field inside it can
     * take keyboard input.
     */
    PopupWindow addCartPopup;
    private View addCartView;
    private ImageView productImage;
    private TextView productName;
    private TextView productPrice;

    private TextView reduceButton;
    EditText countInput;
    private TextView addButton;
    private TextView confirmButton;
    private TextView cancelButton;

    /**
     * Set when the popup opens and read by confirm and by addToCart.
     */
    private HomeListBean selectedProduct;
    /**
     * Raw text of the count field at the moment confirm is pressed.
     */
    private String cartQuantity;

    //商品收藏
    @Override
    public void onFavoriteClick(int position) {
        // A flag of "0" sends the add request, and any other value, for example "1", sends the
        // delete request.
        if (products.get(position).getFavorite().equals("0")) {//未收藏
            requestFavorite("http://203.0.113.10/api/user/addFavorite", products.get(position).getId(), position);
        } else {
            requestFavorite("http://203.0.113.10/api/user/deleteFavorite", products.get(position).getId(), position);
        }
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        // Views must be found before onSetup runs at the end of this method, since onSetup uses
        // the header.
        header = (HeadView) rootView.findViewById(R.id.mearchant_homesearchlist_head);
        resultList = (SlidingDeleteListView) rootView.findViewById(R.id.mearchant_homesearchlist_list);
        //加入购物车布局
        addCartView = layoutInflater.inflate(R.layout.fragment_merchant_home_addcart, null);
        productImage = (ImageView) addCartView.findViewById(R.id.home_addcart_img);
        productName = (TextView) addCartView.findViewById(R.id.home_addcart_name);
        productPrice = (TextView) addCartView.findViewById(R.id.home_addcart_sprice);
        reduceButton = (TextView) addCartView.findViewById(R.id.home_addcart_reduce);
        countInput = (EditText) addCartView.findViewById(R.id.home_addcart_count);
        addButton = (TextView) addCartView.findViewById(R.id.home_addcart_add);
        confirmButton = (TextView) addCartView.findViewById(R.id.home_addcart_btn);
        cancelButton = (TextView) addCartView.findViewById(R.id.home_addcart_cancle);

        addCartPopup = new PopupWindow(addCartView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Dismissal posts ResetPopupRunnable to the UI thread.
        addCartPopup.setOnDismissListener(new PopupDismissListener());
        addCartView.setOnTouchListener(new AddCartTouchListener(this));
        // The window is resized when the soft keyboard opens, so it does not cover the count
        // field.
        addCartPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //设置列表的属性
        resultList.setPullRefreshEnable(true);
        // Only pull-to-refresh is enabled here; loading more pages and sliding delete are turned
        // off.
        resultList.setPullLoadEnable(false);
        resultList.setEnableSlidingDelete(false);
        resultList.setXListViewListener(this);
        resultList.setOnItemClickListener(this);
        // The adapter is attached before any data arrives and shows rows once products is filled.
        resultList.setAdapter(resultAdapter);

        // Each button routes to onClick, which dispatches on the view id.
        cancelButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Header setup comes first, then the first page request.
        onSetup();
        loadProducts();
    }

    @Override
    public void onHeaderRefresh() {
        // Restarts paging from page 1.
        pageNo = 1;
        loadProducts();
    }

    @Override
    public void onFirstVisibleChanged(int firstVisible) {

    }

    @Override
    public void onFooterRefresh() {
        // The page is incremented before the request, for example from 2 to 3.
        pageNo++;
        loadProducts();
    }

    @Override
    public void onFooterPrepare() {

    }

    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Passes this listener instance to ResetPopupRunnable and runs it on the UI thread.
            getActivity().runOnUiThread(new ResetPopupRunnable(this));
        }
    }

    @Override
    public void onAddedToCart() {

    }

    @Override
    public void onAddCartDialogDismissed() {

        // The cart-button runnable runs only when addToCart inserted a new row, while the list
        // refresh runs after every dismissal.
        if (!inCart) {
            getActivity().runOnUiThread(new ShowCartButtonRunnable(this));
        }
        getActivity().runOnUiThread(new RefreshListRunnable(this));
    }

    @Override
    public void showAddCartPopup(int position) {
        // Static call on the activity, made before the popup is shown.
        MainMerchantActivity.showTranslucent();
        // The count resets to 1 each time the popup opens.
        countInput.setText("1");
        // Anchored to the bottom of a view looked up in the activity layout, not in this
        // fragment's view.
        addCartPopup.showAtLocation((View) getActivity().findViewById(R.id.home_mearchant_listview), Gravity.BOTTOM, 0, 0);
        countInput.clearFocus();
        selectedProduct = products.get(position);
        if (selectedProduct != null) {
            imageLoader.displayImage("http://images.example/" + selectedProduct.getPrimeImageUrl(), productImage
                    , imageOptions);

            productName.setText("1");
            productName.setText(selectedProduct.getName());
            // The price is shown after a one-character currency sign.
            productPrice.setText("\uffe5" + selectedProduct.getSellingPrice());

            // Puts the cursor after the "1" set above.
            countInput.setSelection(countInput.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_addcart_add:
                // Parses the count and adds one, for example "4" becomes "5"; empty text leaves
                // the field unchanged.
                final String add = countInput.getText().toString();
                if (!TextUtils.isEmpty(add)) {
                    int addValue = Integer.valueOf(add);
                    addValue += 1;
                    countInput.setText(addValue + "");
                    countInput.setSelection(countInput.getText().length());
                }
                break;
            case R.id.home_addcart_btn:
                cartQuantity = countInput.getText().toString();
                // "0*" matches the empty string, "0" and "00", which show the toast and leave the
                // popup open; "01" does not match and goes on to addToCart.
                if (cartQuantity.matches("0*")) { // empty or zero
                    Toast.makeText(activityContext, "\u8d2d\u4e70\u6570\u91cf\u6700\u5c11\u4e3a1",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                if (selectedProduct != null) {
                    addToCart();
                }
                break;
            case R.id.home_addcart_cancle:
                countInput.clearFocus();
                if (addCartPopup != null && addCartPopup.isShowing()) {
                    // Dismissing triggers PopupDismissListener.
                    addCartPopup.dismiss();
                }
                break;
            case R.id.home_addcart_reduce:
                // Decrements only above 1, for example "2" becomes "1", while "1" keeps its value
                // and shows the toast.
                final String reduce = countInput.getText().toString();
                if (!TextUtils.isEmpty(reduce)) {
                    int reduceValue = Integer.valueOf(reduce);
                    if (reduceValue > 1) {
                        reduceValue -= 1;
                        countInput.setText(reduceValue + "");
                        countInput.setSelection(countInput.getText().length());
                    } else {
                        Toast.makeText(activityContext, "\u8d2d\u4e70\u6570\u91cf\u6700\u5c11\u4e3a1",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any add-to-cart action can reach addToCart.
        cartDao = new CartDao();
        // Requires arguments; MerchantSearchHistory puts the tapped term under this key.
        searchName = getArguments().getString("searchname");
        products = new ArrayList<>();
        // This fragment is passed as the adapter's listener for favorite clicks and cart popups.
        resultAdapter = new MerchantHomeAdapter(activityContext, products, this);
        broadcastManager = LocalBroadcastManager.getInstance(activityContext);
        // create local intent filter for local receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evnetix.gywo.merchant.home.collect");
        // Registered for the collect action only.
        broadcastManager.registerReceiver(collectReceiver, filter);
    }

    private CartDao cartDao = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_merchant_searchlist);
        onViewReady(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastManager != null) {
            // The receiver is removed before the same action is broadcast, so this fragment does
            // not receive it, but other receivers registered for the action do.
            broadcastManager.unregisterReceiver(collectReceiver);
            Intent intent = new Intent("com.evnetix.gywo.merchant.home.collect");
            broadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that AppUtils.isFastClick flags are ignored.
        if (!AppUtils.isFastClick()) {
            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
            setTransactionAnimation(tx);
            // The detail fragment gets this fragment as its add-cart listener.
            MerchantHomeDetailFragment detailFragment = new MerchantHomeDetailFragment(this);
            Bundle args = new Bundle();
            // the list header takes the first position
            args.putString("id", products.get(position - 1).getId());
            // Tells the detail page it was opened from search results.
            args.putBoolean("isfromsearch", true);
            detailFragment.setArguments(args);
            // Added over the results with a back-stack entry, so going back returns to the same
            // list and its state.
            tx.add(R.id.merchant_searchlist_layout, detailFragment).addToBackStack(null).commit();
        }

    }


}
