/*
 * Shows the partner's orders under three tabs (unpaid, completed and void) in one shared list
 * view. Each tab keeps its own page number and cached order list. currentOrders, the list the
 * adapter draws, is refilled in place from that cache on a tab switch, or loaded from the server
 * when the cache is empty. loadOrders picks the page from currentTab and sends orderStatus with
 * the partner id, so currentTab and orderStatus must be updated together before any load. Users
 * with the "select_election" permission get a filter on the unpaid tab that changes which status
 * that tab requests, and tapping an order opens a detail fragment that calls onOrderChanged to
 * reload the current tab.
 */
package com.evnetix.gywo.partnership.fragment.orders;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.permission.PermissionChecker;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.adapter.order.OrderListAdapter;
import com.evnetix.gywo.partnership.bean.orders.OrderPartnershipBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.AreaPickerDialog;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合伙人端--订单管理
 */
public class ParOrderFragment extends BaseFragment implements SlidingDeleteListView.XListViewListener,
        AdapterView.OnItemClickListener, ParOrdersDetailFragment.OnOrderChangedListener, AreaPickerDialog.AreaPickerListener {
    private HeadView headView; // 标题
    private TextView unpaidText; // 未付款
    private TextView overText; // 已完成
    private TextView voidText;//作废
    /**筛选**/
    private TextView screenText;
    private LinearLayout unpaidLayout;
    private LinearLayout overLayout;
    private LinearLayout voidLayout;
    /**
     * Parallel to tabIndicators: indexes 0, 1 and 2 are the unpaid, completed and void tabs,
     * matching currentTab.
     */
    private TextView[] tabTexts;
    private LinearLayout[] tabIndicators;
    SlidingDeleteListView listView; // 历史订单listview
    OrderListAdapter adapter; // 历史订单适配器
    /**
     * One page counter per tab. A refresh resets the current tab's counter to 1, and loading more
     * raises it by one.
     */
    private int unpaidPage = 1; // 历史未付款订单请求页码
    private int overPage = 1; // 已完成订单请求页码
    private int voidPage = 1; // 作废订单请求页码
    /**
     * The status sent with every load: 6, 1 or 4 on the unpaid tab depending on the filter, 9 on
     * the completed tab and 8 on the void tab.
     */
    private int orderStatus; // 订单状态
    /**
     * Remembers the unpaid tab's filtered status, so switching back to that tab requests the same
     * filter.
     */
    private int unpaidStatus = 6; // 未付款tab当前筛选的订单状态
    /**
     * Shared with the adapter from onCreate, so it is cleared and refilled, never replaced.
     */
    List<OrderPartnershipBean> currentOrders; // 历史订单数据
    /**作废订单数据**/
    List<OrderPartnershipBean> voidOrders;
    List<OrderPartnershipBean> unpaidOrders; // 历史未付款订单数据
    List<OrderPartnershipBean> overOrders; // 历史已完成订单数据
    private String partnerId; // 合伙人id
    int currentTab = 0; // 当前选中的订单类型
    /**
     * Filter labels from R.array.order_screen. Their order must match the index-to-status mapping
     * in onTypeSelected.
     */
    private List<String> screenOptions=null;

    /**
     * 加载订单列表
     *
     * @param isRefresh 是否是刷新订单列表
     * @param isShowProgress 是否显示加载进度
     */
    private void loadOrders(boolean isRefresh, boolean isShowProgress) {
        // For example, on the completed tab after two loads of more pages, overPage is 3, so the
        // request carries pageNo "3" and orderStatus "9". isRefresh goes to OrderListCallback and
        // isShowProgress goes to HttpClient.request.
        Map<String, String> map = new HashMap<String, String>();
        // 请求页码
        if (currentTab == 0) {
            map.put("pageNo", "" + unpaidPage);
        } else if (currentTab == 1) {
            map.put("pageNo", "" + overPage);
        } else {
            map.put("pageNo", "" + voidPage);
        }
        map.put("partnerId", partnerId);
        map.put("orderStatus", orderStatus + "");
        // 请求网络
        HttpClient.request(activityContext, isShowProgress, "http://203.0.113.10/api/partnerOrder/show", map, new OrderListCallback(this, isRefresh));
    }

    /**
     * 切换tab显示状态
     *
     * @param currentTab 点击的tab索引
     */
    private void highlightTab(int currentTab) {
        // The selected tab gets blue text and a visible indicator. The others turn grey and hide
        // their indicators with INVISIBLE, which keeps their space so the tab row does not shift.
        for (int i = 0; i < tabTexts.length; i++) {
            if (currentTab == i) {
                tabTexts[i].setTextColor(getResources().getColor(R.color.main_blue));
                tabIndicators[i].setVisibility(View.VISIBLE);
            } else {
                tabTexts[i].setTextColor(getResources().getColor(R.color.main_grayevery_text));
                tabIndicators[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 刷新完成后更新上下拉状态
     */
    final void finishLoading() {
        // Ends both the pull-refresh and the load-more states, whichever one was active.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        // No back button is shown on this screen.
        headView.setHeadText(null, HeadView.LEFT_GONE, "订单管理", null, HeadView.LEFT_GONE, null);
        //如果有选举权限
        if (PermissionChecker.hasPermission("select_election")){
            // screenOptions must already exist, which onCreate ensures. The labels are appended
            // each time onSetup runs.
            screenText.setVisibility(View.VISIBLE);
            String[] orderOptions = getResources().getStringArray(R.array.order_screen);
            if(orderOptions!=null&&orderOptions.length>0){
                screenOptions.addAll(Arrays.asList(orderOptions));
            }
        }else {
            //隐藏筛选按钮
            screenText.setVisibility(View.GONE);
        }
        // The first load uses the defaults from onCreate: unpaid tab, status 6, page 1, with
        // progress shown.
        loadOrders(true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts on the unpaid tab with the unfiltered unpaid status, matching the initial
        // unpaidStatus.
        orderStatus = 6;
        // 历史订单
        currentOrders = new ArrayList<OrderPartnershipBean>();
        // 已作废的订单
        voidOrders=new ArrayList<OrderPartnershipBean>();
        // 完成的订单
        overOrders = new ArrayList<OrderPartnershipBean>();
        // 未付款的订单
        unpaidOrders = new ArrayList<OrderPartnershipBean>();
        // 实例化订单列表适配器
        adapter = new OrderListAdapter(currentOrders, activityContext);
        // 获取合伙人id
        partnerId = PreferenceHelper.getInstance().getString("user_partner_id");
        // Created here because onSetup fills it and onClick hands it to the picker.
        screenOptions=new ArrayList<String>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_par_order);
        onViewReady(view);
        return view;
    }

    @Override
    protected void onViewReady(View fragmentView) {
        super.onViewReady(fragmentView);
        // 标题
        headView = (HeadView) fragmentView.findViewById(R.id.partnership_order_head);
        // 未付款
        unpaidText = (TextView) fragmentView.findViewById(R.id.partnership_orders_no);
        // 已完成
        overText = (TextView) fragmentView.findViewById(R.id.partnership_orders_over);
        // 已作废
        voidText = (TextView) fragmentView.findViewById(R.id.partnership_orders_tovoid);
        // 列表
        listView = (SlidingDeleteListView) fragmentView.findViewById(R.id.partnership_orders_listview);
        // tab
        tabTexts = new TextView[]{unpaidText, overText,voidText};
        unpaidLayout = (LinearLayout) fragmentView.findViewById(R.id.partnership_orders_no_layout);
        overLayout = (LinearLayout) fragmentView.findViewById(R.id.partnership_orders_over_layout);
        voidLayout = (LinearLayout) fragmentView.findViewById(R.id.partnership_orders_tovoid_layout);
        // Indicator layouts in the same order as tabTexts, so highlightTab can use one index for
        // both.
        tabIndicators = new LinearLayout[]{unpaidLayout, overLayout,voidLayout};
        screenText=(TextView)fragmentView.findViewById(R.id.partnership_orders_screen);
        overText.setOnClickListener(this);
        unpaidText.setOnClickListener(this);
        voidText.setOnClickListener(this);
        screenText.setOnClickListener(this);
        // 设置上下拉
        listView.setPullRefreshEnable(true);
        // Only pull-to-refresh is switched on here; sliding delete stays off.
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.partnership_orders_no:
                currentTab = 0;
                // Uses unpaidStatus rather than a fixed 6, so a filter chosen earlier still
                // applies.
                orderStatus = unpaidStatus;
                highlightTab(0);
                // A non-empty cache is shown without a request; only an empty cache resets the
                // page to 1 and reloads. The other two tabs follow the same pattern.
                if (unpaidOrders.size() > 0) {
                    currentOrders.clear();
                    currentOrders.addAll(unpaidOrders);
                    adapter.notifyDataSetChanged();
                } else {
                    unpaidPage = 1;
                    loadOrders(true, true);
                }
                // The filter button comes back only with the permission; the other two tabs always
                // hide it.
                if(PermissionChecker.hasPermission("select_election")){
                    screenText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.partnership_orders_over:
                currentTab = 1;
                // Completed orders are requested with status 9.
                orderStatus = 9;
                highlightTab(1);
                if (overOrders.size() > 0) {
                    currentOrders.clear();
                    currentOrders.addAll(overOrders);
                    adapter.notifyDataSetChanged();
                } else {
                    overPage = 1;
                    loadOrders(true, true);
                }
                screenText.setVisibility(View.GONE);
                break;
            case R.id.partnership_orders_tovoid:
                currentTab=2;
                // Void orders are requested with status 8.
                orderStatus = 8;
                highlightTab(2);
                if (voidOrders.size() > 0) {
                    currentOrders.clear();
                    currentOrders.addAll(voidOrders);
                    adapter.notifyDataSetChanged();
                } else {
                    voidPage = 1;
                    loadOrders(true, true);
                }
                screenText.setVisibility(View.GONE);
                break;
            case R.id.partnership_orders_screen:
                // A new picker is built on each click and filled with screenOptions; the choice
                // arrives in onTypeSelected.
                AreaPickerDialog pickerDialog=new AreaPickerDialog(activityContext);
                pickerDialog.setData(screenOptions);
                pickerDialog.setListener(this);
                pickerDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppUtils.isFastClick()) {
            return;
        }
        MainPartnershipActivity.hideButtonBar();
        ParOrdersDetailFragment fragment = new ParOrdersDetailFragment();
        Bundle bundle = new Bundle();
        // Looks up the order at position - 1, so list position 1 maps to the first entry of
        // currentOrders.
        bundle.putString("id", currentOrders.get(position - 1).getId());
        // Registering this fragment lets the detail screen call onOrderChanged, which reloads the
        // current tab.
        fragment.setListener(this);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        setTransactionAnimation(transaction);
        // add keeps this fragment underneath the detail, and the back stack entry lets Back return
        // to the list.
        transaction.add(R.id.partnership_order_framelayout, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onOrderChanged() {
        // Only the current tab is reloaded from page 1; the other tabs' caches are left as they
        // are.
        if (currentTab == 0) {
            unpaidPage = 1;
            loadOrders(true, true);
        } else if (currentTab == 1) {
            overPage = 1;
            loadOrders(true, true);
        } else {
            voidPage = 1;
            loadOrders(true, true);
        }
    }

    @Override
    public void onHeaderRefresh() {
        // Same page reset as onOrderChanged, but without a progress display.
        if (currentTab == 0) {
            unpaidPage = 1;
            loadOrders(true, false);
        } else if (currentTab == 1) {
            overPage = 1;
            loadOrders(true, false);
        } else {
            voidPage = 1;
            loadOrders(true, false);
        }
    }

    @Override
    public void onFirstVisibleChanged(int direction) {
    }

    @Override
    public void onFooterRefresh() {
        // Moves the current tab to its next page and loads it with isRefresh set to false.
        if (currentTab == 0) {
            unpaidPage++;
            loadOrders(false, false);
        } else if (currentTab == 1) {
            overPage++;
            loadOrders(false, false);
        } else {
            voidPage++;
            loadOrders(false, false);
        }
    }

    @Override
    public void onFooterPrepare() {
    }

    @Override
    public void onTypeSelected(int index) {
        screenText.setText(screenOptions.get(index));
        // Index 0 maps to status 6, index 1 to status 1, and any other index to 4. Choosing the
        // second label, for example, requests status 1 from page 1.
        if(index==0){
            orderStatus=6;
        }else if(index==1){
            orderStatus=1;
        }else{
            orderStatus=4;
        }
        // Stored for the unpaid tab, the only tab where the filter button is shown. The page is
        // reset because the result set changes.
        unpaidStatus=orderStatus;
        unpaidPage=1;
        loadOrders(true, true);
    }
}
