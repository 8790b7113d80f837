/*
 * Shows a paged list of orders fetched from the server, lets the user tick rows one by one or all
 * at once, and submits the ticked ids as one comma-joined batch status change. It can also clear
 * the whole list, or send one order back with a chosen reason, through dialogs. onCreate builds
 * the shared list, adapter and id buffer. onCreateView binds the views, and onActivityCreated then
 * calls onSetup, which configures the header and list and loads page 1. Every handler changes
 * packingList in place and then notifies the adapter. After a successful batch the callback is
 * told, the back stack is popped and the list is reloaded.
 */
package com.evnetix.gywo.partnership.fragment.delivery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.AppResult;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.network.HttpResponseHandler;
import com.evnetix.gywo.partnership.adapter.delivery.PackingListAdapter;
import com.evnetix.gywo.partnership.bean.delivery.DeliveryPackingBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.JSONHelper;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.util.ToastUtils;
import com.evnetix.gywo.view.AddCartDialog;
import com.evnetix.gywo.view.ConfirmDialog;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.ReasonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as listener for the row adapter (toggling, reason requests), the pull list (refresh and
 * load more), the reason and confirm dialogs, and the add-cart dismissal hook, so all user actions
 * come back into this one object.
 */
public class DeliveryPackingFragment extends BaseFragment implements
        PackingListAdapter.PackingListAdapterListener,
        SlidingDeleteListView.XListViewListener, ReasonDialog.ReasonDialogListener,
        ConfirmDialog.ConfirmDialogListener, AddCartDialog.AddCartListener {

    private HeadView headView;
    private TextView selectAllView;
    private TextView submitButton;
    /**
     * Pull-to-refresh list; onSetup turns sliding delete off and keeps load-more off until a full
     * page arrives.
     */
    SlidingDeleteListView listView;

    /**
     * Select-all state read by toggleSelectAll before onClick flips it, so false means the next
     * tap ticks every row.
     */
    private boolean allSelected = false;
    /**
     * 1-based page sent to the server; onFooterRefresh bumps it before loading and loadOrders
     * rolls it back when a load-more fails.
     */
    private int pageNo = 1;
    /**
     * Reusable id buffer created in onCreate; submitBatch and onConfirm empty it before each use.
     */
    private StringBuilder idBuilder = null;
    /**
     * Row removed by onConfirm when batchMode is false.
     */
    private int currentPosition;
    /**
     * Row stored by showReasonDialog; onReasonConfirm reads its id and returnOrder removes it on
     * success.
     */
    int selectedIndex = 0;
    /**
     * Optional listener; stays null with the no-argument constructor, so it is null-checked before
     * use.
     */
    private Callback callback;
    /**
     * Set by showClearDialog so that onConfirm removes every row instead of a single one.
     */
    private boolean batchMode = false;

    /**
     * Single list instance shared with packingAdapter; it must only be changed in place, never
     * reassigned, or the adapter would keep showing the old list.
     */
    List<DeliveryPackingBean> packingList;
    PackingListAdapter packingAdapter;

    /**
     * Told once a batch submission succeeds, before this fragment pops the back stack.
     */
    public interface Callback {
        void onPackingChanged();
    }

    /**
     * Leaves callback null; onAddCartDialogDismissed then skips the notification.
     */
    public DeliveryPackingFragment() {
    }

    public DeliveryPackingFragment(Callback callback) {
        this.callback = callback;
    }

    /**
     * 删除订单
     *
     * @param ids      id集
     * @param position 位置
     */
    private void removeOrder(String ids, final int position) {
        // Partner login id saved in preferences; each request in this class sends it as uId.
        final String uId = PreferenceHelper.getInstance().getString("user_partner_login_id");

        Map<String, String> paraMap = new HashMap<String, String>();
        // ids is either a single id or a comma-joined list such as "5,6", as built in onConfirm.
        paraMap.put("ordersId", ids);
        paraMap.put("uId", uId);

        HttpClient.request(activityContext, true,
                "http://203.0.113.10/api/partnerOrder/removeOrderList",
                paraMap, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(AppResult result) {
                        if (result.getSuccess()) {
                            ToastUtils.quicksShow(activityContext,
                                    getResources().getString(R.string.del_success));
                            // -1 is the marker onConfirm passes when every row was sent, so the
                            // whole local list is emptied without a reload.
                            if (position == -1) {
                                packingList.clear();
                            } else {
                                packingList.remove(position);
                            }
                            packingAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.quicksShow(activityContext, getResources()
                                    .getString(R.string.del_failure));
                        }
                    }

                    // On transport failure the list is left as it was, so the rows stay visible.
                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 申请重审
     *
     * @param id     id
     * @param reason 原因
     */
    private void returnOrder(String id, String reason) {
        String uId = PreferenceHelper.getInstance().getString("user_partner_login_id");

        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("orderId", id);
        paraMap.put("uId", uId);
        // Sends type "0" for a single-order return; the detail screen sends "1" for a whole-order
        // return to the same endpoint.
        paraMap.put("type", "0");
        paraMap.put("reason", reason);

        HttpClient.request(activityContext, true,
                "http://203.0.113.10/api/partnerOrder/returnOrder", paraMap,
                new HttpResponseHandler() {

                    @Override
                    public void onSuccess(AppResult result) {
                        if (result.getSuccess()) {
                            ToastUtils.quicksShow(activityContext,
                                    getResources().getString(R.string.return_success));
                            // Removes the row saved by showReasonDialog locally, so the list
                            // shrinks by one without refetching.
                            packingList.remove(selectedIndex);
                            packingAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.quicksShow(activityContext, getResources()
                                    .getString(R.string.return_failure));
                        }
                    }


                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 加载待装箱订单
     *
     * @param isFresh     是否从第一页重新加载
     * @param needLoading 是否显示加载框
     */
    private void loadOrders(final boolean isFresh, boolean needLoading) {
        String uId = PreferenceHelper.getInstance().getString("user_partner_login_id");

        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("uId", uId);
        paraMap.put("orderStatus", "2");
        paraMap.put("pageNo", pageNo + "");

        // needLoading is false for pull gestures because the list's own indicator already shows
        // progress.
        HttpClient.request(activityContext, needLoading,
                "http://203.0.113.10/api/partnerOrder/showDeliveryOrder",
                paraMap, new HttpResponseHandler() {

                    @Override
                    public void onSuccess(AppResult result) {
                        // Refresh and load-more indicators are stopped in success, failure and
                        // finish alike, so they close whichever callback arrives.
                        stopListLoading();
                        if (result.getSuccess()) {
                            List<DeliveryPackingBean> tmpList = JSONHelper
                                    .parseCollection(result.getData(),
                                            List.class, DeliveryPackingBean.class);
                            // A null or empty page clears the list only on a refresh; an empty
                            // load-more keeps the rows already shown.
                            if (tmpList != null && tmpList.size() > 0) {
                                if (isFresh) {
                                    packingList.clear();
                                    packingList.addAll(tmpList);
                                } else {
                                    packingList.addAll(tmpList);
                                }
                            } else {
                                if (isFresh) {
                                    packingList.clear();
                                }
                            }

                            // getView() is null once the view has been torn down, so the
                            // visibility changes are skipped in that case while the adapter is
                            // still notified.
                            View rootView = getView();
                            if (rootView != null) {
                                if (packingList.size() > 0) {
                                    rootView.findViewById(R.id.delivery_packing_noData).setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                } else {
                                    rootView.findViewById(R.id.delivery_packing_noData).setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                                // A page with fewer than 10 items counts as the last one, which
                                // turns pull-to-load off; for example, a load-more returning 4
                                // rows appends them and disables further loading, while 10 rows
                                // keep it on.
                                if (tmpList != null && tmpList.size() < 10) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                            }
                            packingAdapter.notifyDataSetChanged();

                        } else {

                            ToastUtils.quicksShow(activityContext, getResources()
                                    .getString(R.string.network_exception_retry));
                            // Undoing the earlier increment makes the next pull-up ask for the
                            // same page again; a refresh needs no rollback because onHeaderRefresh
                            // has already reset pageNo to 1.
                            if (!isFresh) {
                                pageNo--;
                            }

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        stopListLoading();
                        if (!isFresh) {
                            pageNo--;
                        }
                    }

                    @Override
                    protected void onPreExecute() {

                    }

                    @Override
                    public void onFinish() {
                        stopListLoading();
                    }
                });
    }

    /**
     * 全选
     */
    private void toggleSelectAll() {
        if (!allSelected) {
            for (int i = 0; i < packingList.size(); i++) {
                packingList.get(i).setIsSelected("1");
            }
        } else {
            for (int i = 0; i < packingList.size(); i++) {
                packingList.get(i).setIsSelected("0");
            }
        }
        packingAdapter.notifyDataSetChanged();
    }

    /**
     * 装箱
     */
    private void submitBatch() {
        String uId = PreferenceHelper.getInstance().getString("user_partner_login_id");

        idBuilder.delete(0, idBuilder.length());
        for (int i = 0; i < packingList.size(); i++) {
            String isSelected = packingList.get(i).getIsSelected();
            if (!TextUtils.isEmpty(isSelected) && isSelected.equals("1")) {
                idBuilder.append(packingList.get(i).getId()).append(",");
            }
        }
        if (idBuilder.length() > 0) {
            idBuilder.deleteCharAt(idBuilder.length() - 1);
        }
        String idstr = idBuilder.toString();

        // When nothing is ticked, only a toast is shown and no request goes out.
        if (TextUtils.isEmpty(idstr)) {
            Toast.makeText(activityContext,
                    "请选择装箱订单！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Map<String, String> paraMap = new HashMap<String, String>();
            paraMap.put("ordersId", idstr);
            paraMap.put("uId", uId);
            paraMap.put("orderStatus", "3");

            HttpClient.request(activityContext, true,
                    "http://203.0.113.10/api/partnerOrder/batchProcessingOrderStatus",
                    paraMap, new HttpResponseHandler() {

                        @Override
                        public void onSuccess(AppResult result) {
                            // A result that carries an exception gets the failure toast and does
                            // not reach the success check.
                            if (result.getException() == null) {
                                if (result.getSuccess()) {
                                    Toast.makeText(activityContext, "装箱成功！",
                                            Toast.LENGTH_SHORT).show();

                                    // Reuses the dismissal hook as the after-submit routine:
                                    // notify the callback, pop the back stack, reload page 1.
                                    onAddCartDialogDismissed();
                                } else {

                                    ToastUtils
                                            .quicksShow(
                                                    activityContext,
                                                    getResources()
                                                            .getString(
                                                                    R.string.network_exception_retry));

                                }
                            } else {
                                Toast.makeText(activityContext, "装箱失败！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {

                        }

                        @Override
                        protected void onPreExecute() {
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }

    @Override
    public void onAddCartDialogDismissed() {
        if (callback != null) {
            callback.onPackingChanged();
        }
        getActivity().getSupportFragmentManager().popBackStack();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadOrders(true, true);
            }
        });

    }

    /**
     * 显示清空对话框
     */
    final void showClearDialog() {
        // Must be set before the dialog shows, because onConfirm branches on it when the user
        // accepts.
        batchMode = true;
        ConfirmDialog confirmDialog = new ConfirmDialog(activityContext);
        confirmDialog.setListener(this);
        confirmDialog.setMessage("是否清空装箱列表？");
        confirmDialog.show();
    }

    /**
     * 停止加载数据
     */
    final void stopListLoading() {
        // Stops both the top refresh and the bottom load-more indicators, since the caller does
        // not track which one started the request.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void onSetup() {
        super.onSetup();

        headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK,
                "选择装箱",
                "清空", HeadView.LEFT_GONE,
                new HeadView.HeadViewListener() {
                    @Override
                    public void onLeftButtonClick(View view) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }

                    @Override
                    public void onRightButtonClick(View view) {
                        if (packingList.size() > 0) {
                            showClearDialog();
                        } else {
                            Toast.makeText(activityContext, "当前装箱列表没有数据！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setAdapter(packingAdapter);

        loadOrders(true, true);
    }

    @Override
    public void toggleItem(int position) {

        // 是否选中 1=选中，0=未选中
        String isSelected = packingList.get(position).getIsSelected();
        if (!TextUtils.isEmpty(isSelected) && isSelected.equals("1")) {
            packingList.get(position).setIsSelected("0");
        } else {
            packingList.get(position).setIsSelected("1");
        }
        packingAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        headView = (HeadView) view.findViewById(R.id.delivery_packing_head);
        selectAllView = (TextView) view.findViewById(R.id.delivery_packing_all);
        listView = (SlidingDeleteListView) view.findViewById(R.id.delivery_packing_listview);
        submitButton = (TextView) view.findViewById(R.id.delivery_packing_btn);

        selectAllView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onReasonConfirm(String reason) {
        String trimmedReason = "";
        if (!TextUtils.isEmpty(reason) && reason.substring(reason.length()
                - 1, reason.length()).equals(",")) {
            trimmedReason = reason.substring(0, reason.length() - 1);
        } else {
            trimmedReason = reason;
        }
        returnOrder(packingList.get(selectedIndex).getId(), trimmedReason);
    }

    @Override
    public void showReasonDialog(int position) {
        // Stored before the dialog opens so onReasonConfirm and returnOrder act on this row.
        selectedIndex = position;

        ReasonDialog reasonDialog = new ReasonDialog(activityContext);
        reasonDialog.setPrompt("订单重审原因？");
        reasonDialog.setListener(this);
        reasonDialog.setReasons(Arrays.asList(getResources().getStringArray(R.array.delivery_back)));
        reasonDialog.show();
    }

    @Override
    public void onHeaderRefresh() {
        pageNo = 1;
        loadOrders(true, false);
    }

    @Override
    public void onFooterRefresh() {
        pageNo++;
        loadOrders(false, false);
    }

    @Override
    public void onFirstVisibleChanged(int firstVisibleItem) {

    }

    @Override
    public void onFooterPrepare() {

    }

    @Override
    public void onConfirm() {
        if (batchMode) {
            idBuilder.delete(0, idBuilder.length());
            for (int i = 0; i < packingList.size(); i++) {
                idBuilder.append(packingList.get(i).getId()).append(",");
            }
            if (idBuilder.length() > 0) {
                idBuilder.deleteCharAt(idBuilder.length() - 1);
            }
            removeOrder(idBuilder.toString(), -1);
        } else {
            removeOrder(packingList.get(currentPosition).getId(), currentPosition);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Debounces rapid repeated taps; a tap that comes too soon is ignored.
        if (AppUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.delivery_packing_all:
                if (!allSelected) {
                    // The rows are changed first, while allSelected still holds the old value, and
                    // only then is the flag flipped.
                    toggleSelectAll();
                    allSelected = true;
                } else {
                    toggleSelectAll();
                    allSelected = false;
                }
                break;

            case R.id.delivery_packing_btn:
                // An empty list means there is nothing to submit, so the user is told to refresh
                // instead.
                if (packingList.size() > 0) {
                    submitBatch();
                } else {
                    Toast.makeText(activityContext, "装箱列表获取失败，请刷新数据！",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the view exists so that the adapter and every handler share the same list
        // and buffer from the start.
        packingList = new ArrayList<DeliveryPackingBean>();
        packingAdapter = new PackingListAdapter(activityContext, packingList, this);
        idBuilder = new StringBuilder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_delivery_packing, container, false);
        onViewReady(view);
        return view;
    }
}
