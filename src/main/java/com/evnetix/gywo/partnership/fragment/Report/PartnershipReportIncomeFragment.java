/*
 * Shows the partner's income report: a total amount above a pull-to-refresh list of income rows
 * fetched from the server. onCreate creates the list and its adapter, onCreateView inflates the
 * layout and finds the views, and onActivityCreated calls onSetup, which configures the list and
 * starts the first load. loadData posts the partner id stored in preferences and parses the reply
 * into IncomeBean rows. It ends by stopping the list's loading indicators on failure as well as on
 * success. Pulling the header repeats the load as a refresh.
 */
package com.evnetix.gywo.partnership.fragment.Report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.BaseHttpResult;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.adapter.report.ReportIncomeAdapter;
import com.evnetix.gywo.partnership.bean.Report.IncomeBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnershipReportIncomeFragment extends BaseFragment implements SlidingDeleteListView.XListViewListener{
    private SlidingDeleteListView listView;
    TextView todayIncomeText;

    ReportIncomeAdapter incomeAdapter;
    List<IncomeBean> tempList;
    /**
     * The adapter is built over this list, so it is only cleared and appended to in place, never
     * reassigned; that is what lets notifyDataSetChanged show the new rows.
     */
    List<IncomeBean> incomeList;

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        listView = (SlidingDeleteListView) contentView.findViewById(R.id.par_finance_listview);
        todayIncomeText = (TextView) contentView.findViewById(R.id.today_income);

    }

    @Override
    protected void onSetup() {
        super.onSetup();
        listView.setPullRefreshEnable(true);
        // Load-more is off and onFooterRefresh is empty, so every load replaces the whole report.
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setAdapter(incomeAdapter);
        listView.setEnabled(false);
        // The first load is a refresh, so any rows already held are cleared before the reply's
        // rows are added.
        loadData(true);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        incomeList = new ArrayList<>();
        tempList = new ArrayList<>();

        incomeAdapter = new ReportIncomeAdapter(activityContext, incomeList);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_par_manage_finance);
        onViewReady(rootView);
        return rootView;
    }

    /**
     * 加载数据，根据投资商id来加载数据
     */
    private void loadData(final boolean isRefresh){
        String partnerId = PreferenceHelper.getInstance().getString("user_partner_id");
        Map<String, String> params = new HashMap<String, String>();
        params.put("partnerId", partnerId);
        // Both dates come from separate System.currentTimeMillis calls in milliseconds, so both
        // name the current moment and may differ by a millisecond.
        params.put("beginDate", String.valueOf(System.currentTimeMillis()));
        params.put("endDate", String.valueOf(System.currentTimeMillis()));


        HttpClient.post(activityContext, false, "http://203.0.113.10/api/partnerOrder/showProfit", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, org.apache.http.Header[] headers, String s, Throwable throwable) {
                DialogUtils.showToast(activityContext, activityContext.getString(R.string.network_error_messgae_text));
                stopListLoading();
            }

            @Override
            public void onSuccess(int i, org.apache.http.Header[] headers, String s) {
                try {
                    // tempList is reset before parsing; further down it is replaced by the parsed
                    // list rather than filled.
                    tempList.clear();
                    JSONObject object = JSONObject.parseObject(s);
                    // A reply rejected by BaseHttpResult.isSuccess only raises a data-error toast
                    // and leaves the rows as they were.
                    if (BaseHttpResult.isSuccess(object)) {
                        JSONObject resultJson = object.getJSONObject("data");
                        if (isRefresh) {
                            incomeList.clear();
                        }
                        String reports_data = resultJson.getString("reports");
                        // The total is shown as the ￥ sign followed by the server's totalCost
                        // string exactly as received, with no amount formatting.
                        todayIncomeText.setText("￥" + resultJson.getString("totalCost"));
                        // A reply with no reports field updates only the total; no rows are added.
                        if (reports_data != null){
                            tempList = JSON.parseArray(reports_data, IncomeBean.class);
                            incomeList.addAll(tempList);
                            incomeAdapter.notifyDataSetChanged();
                        }

                    } else {
                        DialogUtils.showToast(activityContext, activityContext.getString(R.string.network_error_message_data_text));
                    }
                } catch (Exception e) {
                    DialogUtils.showToast(activityContext, activityContext.getString(R.string.network_error_message_data_text));
                }
                // Reached on every success path, so the pull-to-refresh header stops spinning
                // whatever the reply contained.
                stopListLoading();
            }
        });
    }

    final void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onHeaderRefresh() {
        loadData(true);
    }

    @Override
    public void onFooterRefresh() {

    }

    @Override
    public void onFooterPrepare() {

    }

    @Override
    public void onFirstVisibleChanged(int firstVisibleIndex) {

    }

}
