/*
 * Runs a merchant's product home screen: a paged product list in three tabs (all, frequently
 * bought, favourites), a two-level category filter popup, a favourite toggle per row, and an
 * add-to-cart popup that writes to the local cart database. onCreate builds the data lists,
 * adapters and broadcast receiver, onCreateView wires the views to them, and onActivityCreated
 * starts the first product and category requests, so that order must hold. loadProducts reads the
 * shared state (currentTab, the per-tab page counters, firstFilterId, selectedIds) to build each
 * request and hands the reply to ProductListCallback with this fragment. The adapter, list, dialog
 * and popup listeners are separate classes that receive this fragment and reach its
 * package-visible fields and methods.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.db.CartCounter;
import com.evnetix.gywo.db.CartDao;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.merchant.adapter.home.FiltrateFirstAdapter;
import com.evnetix.gywo.merchant.adapter.home.FiltrateSecondAdapter;
import com.evnetix.gywo.merchant.adapter.home.MerchantHomeAdapter;
import com.evnetix.gywo.merchant.bean.home.FiltrateBean;
import com.evnetix.gywo.merchant.bean.home.FiltrateChildrenBean;
import com.evnetix.gywo.merchant.bean.home.HomeListBean;
import com.evnetix.gywo.merchant.bean.user.CarBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.network.LoadingDialog;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.AddCartDialog;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment itself is the listener for list rows, favourite taps, the detail fragment's
 * add-cart request, pull refresh and the add-cart dialog, so views register this rather than
 * separate objects; onClick handles every button by view id.
 */
public class MerchantHomeFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, MerchantHomeAdapter.FavoriteListener,
        MerchantHomeDetailFragment.OnAddCartListener,
        SlidingDeleteListView.XListViewListener, AddCartDialog.AddCartListener

{
    /**
     * homeList is the one list the adapter displays; the three lists below hold each tab's rows,
     * and when a tab's list is non-empty onClick copies it into homeList instead of requesting it
     * again.
     */
    SlidingDeleteListView listView;
    MerchantHomeAdapter listAdapter;
    List<HomeListBean> homeList;
    List<HomeListBean> allList;
    List<HomeListBean> commonList;
    List<HomeListBean> collectList;
    HeadView headView;
    private TextView allTab;

    private TextView commonTab;
    private TextView collectTab;

    private TextView searchView;

    private TextView[] tabTexts;

    private LinearLayout allLayout;
    private LinearLayout commonLayout;
    private LinearLayout collectLayout;
    private LinearLayout[] tabLayouts;
    /**
     * Page numbers kept per tab so switching tabs does not lose paging; onHeaderRefresh sets the
     * current one to 1 and onFooterRefresh increments it before loading.
     */
    int allPage = 1;
    int commonPage = 1;
    int collectPage = 1;
    /**
     * Holds one of the TYPE_ constants and is sent unchanged as the "type" request parameter.
     */
    int currentTab = TYPE_ALL_PRODUCT;
    LoadingDialog loadingDialog;
    //筛选
    private TextView filtrateDismiss, filtrateCancel, filtrateOk;
    private PopupWindow filtratePopup;
    private View filtrateView;
    //一级二级
    private RelativeLayout firstLayout;
    TextView firstText;
    ImageView firstImg;
    private RelativeLayout secondLayout;
    TextView secondText;
    ImageView secondImg;
    TextView secondLine;
    //一级
    private ListView firstListView;
    /**
     * Category names shown by firstAdapter, filled from filtrateList by refreshFirstNames.
     */
    private List<String> firstNames = null;
    FiltrateFirstAdapter firstAdapter = null;
    /**
     * Null or empty means no first-level filter, so loadProducts sends level "0" and ids "0".
     */
    String firstFilterId = null;
    //二级
    private ListView secondListView;
    /**
     * filtrateList holds the loaded categories; childrenList holds the second-level entries shown
     * by secondAdapter and is emptied by resetFirstFilter.
     */
    List<FiltrateBean> filtrateList;
    List<FiltrateChildrenBean> childrenList;
    FiltrateSecondAdapter secondAdapter;
    //加入购物车
    PopupWindow addCartPopup;
    private View addCartView;
    private ImageView addCartImg;
    private TextView addCartName;
    private TextView addCartPrice;
    private TextView addCartReduce;
    EditText addCartCount;
    private TextView addCartAdd;
    //加入购物车按钮
    private TextView addCartButton;
    //取消
    private TextView addCartCancel;
    //保存选中的内容对象信息
    HomeListBean selectedItem;
    //保持第二级选中的内容
    List<String> selectedIds = null;
    /**
     * Reused across requests to join selectedIds; loadProducts empties it before each use.
     */
    private StringBuilder idBuilder = null;
    //一级商品类型
    private static final int TYPE_ALL_PRODUCT = 0;//全部商品
    private static final int TYPE_COMMON_PRODUCT = 1;//常购商品
    private static final int TYPE_COLLECT_PRODUCT = 2;//收藏商品
    private CartDao carDao = null;
    //记录添加的商品数量
    private String selectedCount;
    //默认数量
    private int defaultCount = 2;
    //标记是否已经在购物车中存在
    private boolean inCart = false;
    private LocalBroadcastManager broadcastManager;


    /**
     * Both category listeners are separate classes given this fragment, so they can change the
     * filter fields directly.
     */
    private AdapterView.OnItemClickListener firstItemClick = new FirstCategoryItemClickListener(this);
    private AdapterView.OnItemClickListener secondItemClick = new SecondCategoryItemClickListener(this);

    /**
     * Appends each category name in filtrateList order without clearing firstNames first, then
     * notifies the adapter; with an empty filtrateList nothing is added and no notify happens.
     */
    final void refreshFirstNames() {
        if (filtrateList.size() > 0) {
            for (int i = 0; i < filtrateList.size(); i++) {
                firstNames.add(filtrateList.get(i).getName());
            }
            firstAdapter.notifyDataSetChanged();
        }
    }

    //重置一级分类选中
    private void resetFirstFilter() {
        firstFilterId = null;
        firstText.setTextColor(activityContext.getResources().getColor(R.color.main_blue));
        firstImg.setVisibility(View.VISIBLE);
        firstAdapter.setSelectedPosition(-1);
        selectedIds.clear();
        childrenList.clear();
        secondAdapter.notifyDataSetChanged();
        firstText.setTextColor(activityContext.getResources().getColor(R.color.main_blue));
        firstImg.setVisibility(View.VISIBLE);
        secondText.setVisibility(View.GONE);
        secondLine.setVisibility(View.GONE);
        secondImg.setVisibility(View.GONE);
    }

    //重置二级分类选中
    private void resetSecondFilter() {
        secondText.setVisibility(View.VISIBLE);
        secondImg.setVisibility(View.VISIBLE);
        secondLine.setVisibility(View.VISIBLE);
        secondText.setTextColor(activityContext.getResources().getColor(R.color.main_blue));
        secondImg.setVisibility(View.VISIBLE);
        for (int i = 0; i < childrenList.size(); i++) {
            childrenList.get(i).setSelected(0);
        }
        selectedIds.clear();
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * The isShowing check lets both the cancel and the outside-area buttons call this when the
     * popup is already closed.
     */
    private void dismissFiltrate() {
        if (filtratePopup != null && filtratePopup.isShowing()) {
            filtratePopup.dismiss();
        }
    }

    /**
     * Registered in onCreate for five local actions and unregistered in onDestroy, so it keeps
     * receiving while the fragment exists, even without a view.
     */
    private BroadcastReceiver cartReceiver = new HomeReceiver(this);

    /**
     * The same request serves adding and removing a favourite; onFavoriteClick picks the URL, and
     * the URL and row index go to FavoriteCallback along with this fragment.
     */
    private void requestFavorite(String urlString, String id, final int index) {
        String uId = PreferenceHelper.getInstance().getString("user_id");
        Map<String, String> param = new HashMap<String, String>();
        param.put("uId", uId);
        param.put("productId", id);
        HttpClient.request(activityContext, false, urlString, param, new FavoriteCallback(this, urlString, index));
    }


    /**
     * isRefresh is not used here; it is passed on to ProductListCallback. The loading dialog is
     * only shown here, never dismissed.
     */
    final void loadProducts(final boolean isRefresh, boolean showLoading) {
        if (showLoading) {
            loadingDialog.show();
        }
        final String partnerId = PreferenceHelper.getInstance().getString("partner_id");
        String userId = PreferenceHelper.getInstance().getString("user_id");
        Map<String, String> param = new HashMap<String, String>();
        param.put("uId", userId);
        param.put("partnerId", partnerId);
        // Only the all-products tab applies the filter. Example: firstFilterId "7" with no
        // second-level picks sends level "1" and ids "7"; with "12" and "15" picked it sends level
        // "2" and ids "12,15".
        if (currentTab == TYPE_ALL_PRODUCT) {
            param.put("pageNo", "" + allPage);
            if (TextUtils.isEmpty(firstFilterId)) {
                param.put("level", "0");
            } else {
                if (selectedIds.size() > 0) {
                    //2级
                    param.put("level", "2");
                } else {
                    //1级
                    param.put("level", "1");
                }
            }
            if (selectedIds.size() > 0) {
                idBuilder.delete(0, idBuilder.length());
                for (int i = 0; i < selectedIds.size(); i++) {
                    idBuilder.append(selectedIds.get(i)).append(",");
                }
                // selectedIds is non-empty here, so the builder ends in a comma and dropping the
                // last character is in range: "12,15," becomes "12,15".
                param.put("ids", idBuilder.toString().substring(0, idBuilder.length() - 1));
            } else {
                //判断是二级还是一级
                param.put("ids", TextUtils.isEmpty(firstFilterId) ? "0" : firstFilterId);
            }
        } else if (currentTab == TYPE_COMMON_PRODUCT) {
            // Frequently bought and favourite tabs ignore any filter and always send ids "0" and
            // level "0".
            param.put("pageNo", "" + commonPage);
            param.put("ids", "0");
            param.put("level", "0");
        } else if (currentTab == TYPE_COLLECT_PRODUCT) {
            param.put("pageNo", "" + collectPage);
            param.put("ids", "0");
            param.put("level", "0");
        }
        param.put("type", "" + currentTab);
        HttpClient.request(activityContext, false,
                "http://203.0.113.10/api/products/show",
                param, new ProductListCallback(this, isRefresh));

    }

    //选项卡
    private void selectTab(int index) {
        // Colours the chosen tab blue and shows its indicator; the others turn grey and become
        // INVISIBLE, which keeps their layout space so the tab row does not shift. index must be 0
        // to 2 to match a tab.
        for (int i = 0, lenght = tabTexts.length; i < lenght; i++) {
            if (i == index) {
                tabTexts[i].setTextColor(activityContext.getResources().getColor(R.color.main_blue));
                tabLayouts[i].setVisibility(View.VISIBLE);
            } else {
                tabTexts[i].setTextColor(activityContext.getResources().getColor(R.color.main_grayevery_text));
                tabLayouts[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    //显示筛选的一级信息
    final void loadCategories() {
        String userId = PreferenceHelper.getInstance().getString("user_id");
        Map<String, String> param = new HashMap<String, String>();
        param.put("uId", userId);
        HttpClient.request(activityContext, false,
                "http://203.0.113.10/api/products/showCategories", param,
                new CategoryCallback(this));

    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(" ", R.drawable.homepage_navbar_left_shaixuan,
                "", null, R.drawable.main_merchant_catr,
                new HeadRightClickListener(this));

        ((MainMerchantActivity) getActivity()).updateBadge(CartCounter.getInstance().getCount(PreferenceHelper.getInstance().getString("user_id")));
        loadProducts(true, true);
        loadCategories();
    }

    @Override
    public void onFavoriteClick(int position) {
        //是否已经收藏过
        if (homeList.get(position).getFavorite().equals("0")) {
            //否
            requestFavorite("http://203.0.113.10/api/user/addFavorite", homeList.get(position).getId(), position);
        } else {
            //是
            requestFavorite("http://203.0.113.10/api/user/deleteFavorite", homeList.get(position).getId(), position);
        }

    }

    @Override
    protected void onViewReady(View v) {
        super.onViewReady(v);
        headView = (HeadView) v.findViewById(R.id.mearchant_home_head);
        listView = (SlidingDeleteListView) v.findViewById(R.id.home_mearchant_listview);
        allTab = (TextView) v.findViewById(R.id.mearchant_filtrate_all);
        searchView = (TextView) v.findViewById(R.id.mearchant_home_search);
        commonTab = (TextView) v.findViewById(R.id.mearchant_filtrate_common);
        collectTab = (TextView) v.findViewById(R.id.mearchant_filtrate_collect);
        tabTexts = new TextView[]{allTab, commonTab, collectTab};
        allLayout = (LinearLayout) v.findViewById(R.id.home_merchant_all_layout);
        commonLayout = (LinearLayout) v.findViewById(R.id.home_merchant_common_layout);
        collectLayout = (LinearLayout) v.findViewById(R.id.home_merchant_collect_layout);
        tabLayouts = new LinearLayout[]{allLayout, commonLayout, collectLayout};
        //筛选
        filtrateView = layoutInflater.inflate(
                R.layout.activity_merchant_filtrate, null);
        firstLayout = (RelativeLayout) filtrateView.findViewById(R.id.filtrate_first_layout);
        firstText = (TextView) filtrateView.findViewById(R.id.filtrate_first_tv);
        firstImg = (ImageView) filtrateView.findViewById(R.id.filtrate_first_img);
        secondLayout = (RelativeLayout) filtrateView.findViewById(R.id.filtrate_second_layout);
        secondText = (TextView) filtrateView.findViewById(R.id.filtrate_second_tv);
        secondImg = (ImageView) filtrateView.findViewById(R.id.filtrate_second_img);
        secondLine = (TextView) filtrateView.findViewById(R.id.filtrate_second_line);
        //设置默认二级消失
        secondText.setVisibility(View.GONE);
        secondImg.setVisibility(View.GONE);
        secondLine.setVisibility(View.GONE);
        filtrateDismiss = (TextView) filtrateView.findViewById(R.id.filtrate_dissmiss);
        filtrateCancel = (TextView) filtrateView.findViewById(R.id.filtrate_heand_cancle);
        filtrateOk = (TextView) filtrateView.findViewById(R.id.filtrate_heand_ok);
        firstListView = (ListView) filtrateView.findViewById(R.id.filtrate_first_listview);
        secondListView = (ListView) filtrateView.findViewById(R.id.filtrate_second_listview);
        // Full-screen and focusable (the last argument), so the filter popup takes touches and the
        // back key while open.
        filtratePopup = new PopupWindow(filtrateView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, true);
        filtratePopup.setAnimationStyle(R.style.AnimationRightFade);
        filtratePopup.setOnDismissListener(new PopupDismissListener());
        //防止选择区域外的即区域隐藏
        filtrateView.setOnTouchListener(new FiltrateTouchListener(this));

        //加入购物车
        addCartView = layoutInflater.inflate(R.layout.fragment_merchant_home_addcart, null);
        addCartImg = (ImageView) addCartView.findViewById(R.id.home_addcart_img);
        addCartName = (TextView) addCartView.findViewById(R.id.home_addcart_name);
        addCartPrice = (TextView) addCartView.findViewById(R.id.home_addcart_sprice);
        addCartReduce = (TextView) addCartView.findViewById(R.id.home_addcart_reduce);
        addCartCount = (EditText) addCartView.findViewById(R.id.home_addcart_count);
        addCartAdd = (TextView) addCartView.findViewById(R.id.home_addcart_add);
        addCartButton = (TextView) addCartView.findViewById(R.id.home_addcart_btn);
        addCartCancel = (TextView) addCartView.findViewById(R.id.home_addcart_cancle);
        // Full width but only as tall as its content; SOFT_INPUT_ADJUST_RESIZE lets the keyboard
        // shrink the window while the count is typed.
        addCartPopup = new PopupWindow(addCartView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
        addCartPopup.setOnDismissListener(new PopupDismissListener());
        //防止点击弹窗外清空数据
        addCartView.setOnTouchListener(new AddCartTouchListener(this));
        addCartPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        firstListView.setAdapter(firstAdapter);
        firstListView.setOnItemClickListener(firstItemClick);
        secondListView.setAdapter(secondAdapter);
        secondListView.setOnItemClickListener(secondItemClick);

        // Pull-down triggers onHeaderRefresh; pull-up loading starts disabled, and swipe-to-delete
        // is turned off for this list.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        //禁用不启用左滑功能
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(listAdapter);
        addCartReduce.setOnClickListener(this);
        addCartAdd.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        searchView.setOnClickListener(this);
        addCartCancel.setOnClickListener(this);
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        allTab.setOnClickListener(this);
        commonTab.setOnClickListener(this);
        collectTab.setOnClickListener(this);
        filtrateCancel.setOnClickListener(this);
        filtrateOk.setOnClickListener(this);
        filtrateDismiss.setOnClickListener(this);
        //发送到购物车的数量设置
        addCartCount.addTextChangedListener(new AddCartCountWatcher(this));
    }

    /**
     * Ends both the header and footer indicators, whichever kind of load was running.
     */
    final void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onAddCartDialogDismissed() {
        if (!inCart) {
            getActivity().runOnUiThread(new NewCartItemRunnable(this));
        }
        getActivity().runOnUiThread(new AddCartDoneRunnable(this));
    }

    @Override
    public void showAddCartPopup(int position) {
        //把底部导航显示去除
        MainMerchantActivity.showTranslucent();
        addCartPopup.showAtLocation((View) getActivity().findViewById(R.id.home_mearchant_listview), Gravity.BOTTOM, 0, 0);
        //设置自动获取焦点取消
        addCartCount.clearFocus();
        selectedItem = homeList.get(position);

        if (selectedItem != null) {
            addCartCount.setText("" + selectedItem.getMinimum());
            imageLoader.displayImage("http://images.example/" + selectedItem.getPrimeImageUrl(), addCartImg, imageOptions);
            addCartName.setText(selectedItem.getName());
            addCartPrice.setText("￥" + AppUtils.formatPrice(selectedItem.getSellingPrice()));
            //设置光标移到最后一项
            addCartCount.setSelection(addCartCount.getText().length());
        }
    }

    @Override
    public void onAddedToCart() {
        getActivity().runOnUiThread(new CartAddedRunnable(this));
    }

    @Override
    public void onHeaderRefresh() {
        if (currentTab == TYPE_ALL_PRODUCT) {
            allPage = 1;
            loadProducts(true, false);
        } else if (currentTab == TYPE_COMMON_PRODUCT) {
            commonPage = 1;
            loadProducts(true, false);
        } else if (currentTab == TYPE_COLLECT_PRODUCT) {
            collectPage = 1;
            loadProducts(true, false);
        }
        if (filtrateList.size() < 1) {
            loadCategories();
        }
    }

    @Override
    public void onFooterRefresh() {
        if (currentTab == TYPE_ALL_PRODUCT) {
            allPage++;
            loadProducts(false, false);
        } else if (currentTab == TYPE_COMMON_PRODUCT) {
            commonPage++;
            loadProducts(false, false);
        } else if (currentTab == TYPE_COLLECT_PRODUCT) {
            collectPage++;
            loadProducts(false, false);
        }
    }

    /**
     * No-op; the list listener interface requires it.
     */
    @Override
    public void onFooterPrepare() {
    }

    /**
     * No-op; the list listener interface requires it.
     */
    @Override
    public void onFirstVisibleChanged(int visiblePosition) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // super.onClick runs even for taps the fast-click check then drops.
        super.onClick(v);
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Shows the cached rows if any; otherwise resets to page 1 and loads with the dialog.
            case R.id.mearchant_filtrate_all:
                currentTab = TYPE_ALL_PRODUCT;
                selectTab(0);
                if (allList.size() > 0) {
                    homeList.clear();
                    homeList.addAll(allList);
                    listAdapter.notifyDataSetChanged();
                } else {
                    allPage = 1;
                    loadProducts(true, true);
                }
                break;
            // Adds the search screen over this one in the same container and on the back stack, so
            // back returns here.
            case R.id.mearchant_home_search:
                //跳到搜索界面
                MainMerchantActivity.hideBottomBar();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                setTransactionAnimation(ft);
                ft.add(R.id.merchant_home_layout, new MerchantSearchHistory()).addToBackStack(null).commit();
                break;
            case R.id.mearchant_filtrate_common:
                currentTab = TYPE_COMMON_PRODUCT;
                selectTab(1);
                headView.setHeadTxtBack("");
                if (commonList.size() > 0) {
                    homeList.clear();
                    homeList.addAll(commonList);
                    listAdapter.notifyDataSetChanged();
                } else {
                    commonPage = 1;
                    loadProducts(true, true);
                }
                break;
            case R.id.mearchant_filtrate_collect:
                currentTab = TYPE_COLLECT_PRODUCT;
                selectTab(2);
                headView.setHeadTxtBack("");
                if (collectList.size() > 0) {
                    homeList.clear();
                    homeList.addAll(collectList);
                    listAdapter.notifyDataSetChanged();
                } else {
                    collectPage = 1;
                    loadProducts(true, true);
                }
                break;
            case R.id.filtrate_first_layout:
                //点击一级分类时进行重置
                resetFirstFilter();
                break;
            case R.id.filtrate_second_layout:
                //点击二级分类时进行重置按钮重置
                resetSecondFilter();
                break;
            case R.id.filtrate_dissmiss:
            case R.id.filtrate_heand_cancle:
                dismissFiltrate();
                break;

            // Reloads page 1 with the new filter; the filter only applies if currentTab is still
            // the all-products tab.
            case R.id.filtrate_heand_ok:
                //关闭筛选窗口
                dismissFiltrate();
                allPage = 1;
                loadProducts(true, true);
                break;
            // Only decrements while above the minimum: with minimum "2", a count of 3 becomes 2,
            // and a count of 2 shows the toast. Empty text does nothing.
            case R.id.home_addcart_reduce:
                String reduceText = addCartCount.getText().toString();
                if (!TextUtils.isEmpty(reduceText)) {
                    int temp = Integer.valueOf(reduceText);
                    if (temp > Integer.valueOf(selectedItem.getMinimum())) {
                        temp--;
                        addCartCount.setText("" + temp);
                        addCartCount.setSelection(addCartCount.getText().length());
                    } else {
                        Toast.makeText(activityContext, "购买数量最少为" + selectedItem.getMinimum(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // No upper limit; empty text does nothing.
            case R.id.home_addcart_add:
                String addText = addCartCount.getText().toString();
                if (!TextUtils.isEmpty(addText)) {
                    int temp = Integer.valueOf(addText);
                    temp++;
                    addCartCount.setText("" + temp);
                    addCartCount.setSelection(addCartCount.getText().length());
                }
                break;
            case R.id.home_addcart_btn:
                selectedCount = addCartCount.getText().toString();
                if (selectedItem != null) {
                    // "0*" matches empty text and any run of zeros such as "00", so those never
                    // reach addToCart.
                    if (selectedCount.matches("0*")) { // empty or zero
                        Toast.makeText(activityContext, "购买数量最少为" + selectedItem.getMinimum(), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    addToCart();
                }
                break;
            // Clearing focus before dismissing keeps the keyboard from staying up.
            case R.id.home_addcart_cancle:
                addCartCount.clearFocus();
                if (addCartPopup != null && addCartPopup.isShowing()) {
                    addCartPopup.dismiss();
                }
                break;
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog = LoadingDialog.create(activityContext);
        homeList = new ArrayList<HomeListBean>();
        listAdapter = new MerchantHomeAdapter(activityContext, homeList, this);
        filtrateList = new ArrayList<FiltrateBean>();
        firstNames = new ArrayList<String>();
        firstAdapter = new FiltrateFirstAdapter(activityContext, R.layout.filtrate_first_item, firstNames);
        childrenList = new ArrayList<FiltrateChildrenBean>();
        secondAdapter = new FiltrateSecondAdapter(activityContext, childrenList);
        selectedIds = new ArrayList<String>();
        idBuilder = new StringBuilder();
        allList = new ArrayList<HomeListBean>();
        commonList = new ArrayList<HomeListBean>();
        collectList = new ArrayList<HomeListBean>();
        carDao = new CartDao();
        broadcastManager = LocalBroadcastManager.getInstance(activityContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evnetix.gywo.merchant.home.cartNumber.clean");
        filter.addAction("com.evnetix.gywo.merchant.home.cartNumber.add");
        filter.addAction("com.evnetix.gywo.merchant.home.collect");
        filter.addAction("com.evnetix.gywo.merchant.home.news.recive");
        filter.addAction("com.evnetix.gywo.merchant.home.cartorder.succed");
        broadcastManager.registerReceiver(cartReceiver, filter);

    }

    /**
     * Uses the base class inflateView, not the inflater or container passed in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_merchant_home);
        onViewReady(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cartReceiver != null) {
            broadcastManager.unregisterReceiver(cartReceiver);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!AppUtils.isFastClick()) {
            //隐藏动画按钮并
            MainMerchantActivity.hideBottomBar();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            setTransactionAnimation(ft);
            MerchantHomeDetailFragment frgment = new MerchantHomeDetailFragment(this);
            Bundle bdl = new Bundle();
            bdl.putString("id", homeList.get(position - 1).getId());
            frgment.setArguments(bdl);
            frgment.setTargetFragment(this, 0);
            ft.add(R.id.merchant_home_layout, frgment).addToBackStack(null).commit();
        }
    }

    /**
     * Shared by both popups; the inner class reaches the outer fragment's activity and posts the
     * dismiss work to the UI thread.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            MerchantHomeFragment.this.getActivity().runOnUiThread(new PopupDismissRunnable(this));
        }
    }

    /**
     * Looks for the product in the user's cart by commodity id: if found it passes selectedCount
     * to updateQuantity, else it inserts a new CarBean with the image URL, price, code, quantity
     * and minimum. Either way an AddCartDialog with this listener opens, whose dismissal reaches
     * onAddCartDialogDismissed.
     */
    private void addToCart() {
        addCartCount.clearFocus();
        // Reset on each call so a match from an earlier item cannot carry over.
        inCart = false;
        //检查购物车中是否有相同的内容
        List<CarBean> cars = carDao.getCartItems(PreferenceHelper.getInstance().getString("user_id"));
        // The loop keeps scanning after a match; the result is the same, true if any row matches.
        for (int i = 0; i < cars.size(); i++) {
            //若数据库中有相同的商品ID,更新内容
            if (cars.get(i).getCommodityid().equals(selectedItem.getId())) {
                inCart = true;
            }
        }
        if (inCart) {
            carDao.updateQuantity(selectedItem.getId(), selectedCount, PreferenceHelper.getInstance().getString("user_id"));
            //二级弹窗显示
            final AddCartDialog addCarDialog = new AddCartDialog(activityContext);
            addCarDialog.setMessage(getString(R.string.home_merchant_detail_addcar_success));
            addCarDialog.setListener(this);
            addCarDialog.show();
        } else {
            //没有相同的内容时同时添加到数据库
            //先构建一个CardBean对象
            CarBean carBean = new CarBean();
            carBean.setCommodityid(selectedItem.getId());
            carBean.setImg("http://images.example/" + selectedItem.getPrimeImageUrl());
            carBean.setName(selectedItem.getName());
            carBean.setNumber(selectedItem.getCode());
            carBean.setPrice(selectedItem.getSellingPrice());
            carBean.setQuantity(selectedCount);
            carBean.setPartnerMarketPrice(selectedItem.getPartnerMarketPrice());
            //添加最小起购量
            carBean.setMinimum(selectedItem.getMinimum());
            carDao.insert(carBean, PreferenceHelper.getInstance().getString("user_id"));
            final AddCartDialog addCarDialog = new AddCartDialog(getActivity());
            addCarDialog.setListener(this);
            addCarDialog
                    .setMessage(getString(R.string.home_merchant_detail_addcar_success));
            addCarDialog.show();
        }
    }

    /**
     * Drops the filter popup below the hoee_line view, after making the bottom bar translucent.
     */
    final void showFiltrate() {
        //隐藏动画按钮并
        MainMerchantActivity.showTranslucent();
        filtratePopup.showAsDropDown(getActivity().findViewById(R.id.hoee_line));
    }
}
