/*
 * Shows the partner's order statement: a summary block (date, order count, customer count, total
 * amount) above a pull-to-refresh list of order rows. onCreate builds the list and adapter,
 * onCreateView finds the views, and onActivityCreated then runs onSetup. onSetup fires two
 * independent requests: loadCountMap for the summary and loadData for the rows. Their replies may
 * arrive in either order, since each one writes only its own views. pageNo is sent with the rows
 * request, reset to 1 on a header pull and raised on a footer pull.
 */
package com.evnetix.gywo.partnership.fragment.Report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.BaseHttpResult;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.adapter.report.ReportOrderAdapter;
import com.evnetix.gywo.partnership.bean.Report.ReportOrderBean;
import com.evnetix.gywo.partnership.bean.Report.ReportOrderCountBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnershipReportOrderFragment extends BaseFragment implements SlidingDeleteListView.XListViewListener {

    private TextView beginDateText, countText, customersText, priceText;

    SlidingDeleteListView listView;
    ReportOrderAdapter orderAdapter;
    ReportOrderCountBean orderCountBean;
    List<ReportOrderBean> orderList;

    /**
     * The page number sent with the rows request; it starts at 1 and onHeaderRefresh resets it to
     * 1.
     */
    private int pageNo = 1;

    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        beginDateText = (TextView) contentView.findViewById(R.id.partnership_statement_date);
        countText = (TextView) contentView.findViewById(R.id.partnership_statement_count);
        customersText = (TextView) contentView.findViewById(R.id.partnership_statement_customers);
        priceText = (TextView) contentView.findViewById(R.id.partnership_statement_price);

        listView = (SlidingDeleteListView) contentView.findViewById(R.id.partnership_statement_listview);


    }

    @Override
    protected void onSetup() {
        super.onSetup();
        listView.setPullRefreshEnable(true);
        // Only pull-to-refresh is enabled here; loading more from the footer starts switched off.
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setAdapter(orderAdapter);
        // The summary request is sent first, but neither call waits for the other's reply.
        loadCountMap();
        loadData(true, true);
    }

    /**
     * isRefresh decides whether the existing rows are cleared before the reply's rows are
     * appended; showDialog is passed on to HttpClient.post and is true only for the first load
     * from onSetup.
     */
    private void loadData(final boolean isRefresh, final boolean showDialog) {
        String partnerId = PreferenceHelper.getInstance().getString("user_partner_id");
        Map<String, String> params = new HashMap<String, String>();
        params.put("partnerId", partnerId);
        params.put("beginDate", String.valueOf(System.currentTimeMillis()));
        params.put("endDate", String.valueOf(System.currentTimeMillis()));
        // pageNo is sent as a string; after one footer pull it is "2".
        params.put("pageNo", "" + pageNo);

        HttpClient.post(activityContext, showDialog, "http://203.0.113.10/api/partnerOrder/countOrderList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, org.apache.http.Header[] headers, String s, Throwable throwable) {
                DialogUtils.showToast(activityContext, activityContext.getString(R.string.network_error_messgae_text));
                stopListRefresh();
            }

            @Override
            public void onSuccess(int i, org.apache.http.Header[] headers, String s) {
                try {
                    JSONObject object = JSONObject.parseObject(s);
                    if (BaseHttpResult.isSuccess(object)) {
                        JSONObject resultJson = object.getJSONObject("data");
                        // A refresh replaces the rows; any other reply is appended after the
                        // current ones, such as page 2 rows after page 1 rows.
                        if (isRefresh) {
                            orderList.clear();
                        }

                        // Rows come from the commodityPlans field of data; if that field is
                        // absent, no rows are added.
                        String reports_data = resultJson.getString("commodityPlans");
                        if (reports_data != null) {
                            orderList.addAll(JSON.parseArray(reports_data, ReportOrderBean.class));
                            orderAdapter.notifyDataSetChanged();
                        }

                    } else {
                        DialogUtils.showToast(activityContext, activityContext.getString(R.string.network_error_message_data_text));
                    }
                } catch (Exception e) {
                    DialogUtils.showToast(activityContext, activityContext.getString(R.string.network_error_message_data_text));
                }
                // Every success path ends here so the list's refresh and load-more indicators
                // stop; onFailure stops them too.
                stopListRefresh();
            }
        });
    }

    /**
     * 加载下单概况
     */
    private void loadCountMap() {
        // Sends the same partner id and same-moment begin and end dates as the rows request, but
        // no page number and no loading dialog.
        String partnerId = PreferenceHelper.getInstance().getString("user_partner_id");
        Map<String, String> params = new HashMap<String, String>();
        params.put("partnerId", partnerId);
        params.put("beginDate", String.valueOf(System.currentTimeMillis()));
        params.put("endDate", String.valueOf(System.currentTimeMillis()));
        HttpClient.post(activityContext, false, "http://203.0.113.10/api/partnerOrder/countOrderMap", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                DialogUtils.showToast(activityContext, activityContext.getString(R.string.network_error_messgae_text));
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject object = JSONObject.parseObject(s);
                    if (BaseHttpResult.isSuccess(object)) {
                        // data is serialized back to text and parsed into ReportOrderCountBean;
                        // the field stays null until the first successful reply.
                        orderCountBean = JSON.parseObject(object.getJSONObject("data").toJSONString(), ReportOrderCountBean.class);
                    } else {
                        DialogUtils.showToast(activityContext, activityContext.getString(R.string.network_error_message_data_text));
                    }
                } catch (Exception e) {
                    DialogUtils.showToast(activityContext, activityContext.getString(R.string.network_error_messgae_text));

                }
                // This check runs after both branches, so a failed reply after an earlier success
                // repaints the earlier summary; a failure before any success leaves the bean null
                // and draws nothing.
                if (orderCountBean != null) {
                    updateSummary();
                }
            }
        });
    }

    /**
     * 更新下单概况
     */
    final void updateSummary() {
        // Each field is written only when the bean's value is non-empty, so a blank value keeps
        // the view's previous text; for example, countNum "12" shows as 12笔 and endClientNum "5"
        // as 5位.
        if (!TextUtils.isEmpty(orderCountBean.getBeginDate()))
            beginDateText.setText(orderCountBean.getBeginDate());

        if (!TextUtils.isEmpty(orderCountBean.getCountNum()))
            countText.setText(orderCountBean.getCountNum() + "笔");

        if (!TextUtils.isEmpty(orderCountBean.getEndClientNum()))
            customersText.setText(orderCountBean.getEndClientNum() + "位");

        // The amount goes through AppUtils.formatAmount before the ￥ prefix is added, unlike the
        // raw total on the income page.
        if (!TextUtils.isEmpty(orderCountBean.getTotalCost()))
            priceText.setText("￥" + AppUtils.formatAmount(orderCountBean.getTotalCost()));
    }

    final void stopListRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onHeaderRefresh() {
        // A header pull goes back to the first page and asks loadData to clear the rows, without
        // the loading dialog.
        pageNo = 1;
        loadData(true, false);
    }

    @Override
    public void onFooterRefresh() {
        // A footer pull moves to the next page, for example from 1 to 2, and appends that page's
        // rows.
        pageNo++;
        loadData(false, false);
    }

    @Override
    public void onFooterPrepare() {

    }

    @Override
    public void onFirstVisibleChanged(int firstVisibleIndex) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // orderList is handed to the adapter, so loadData must change it in place for the list on
        // screen to update.
        orderList = new ArrayList<>();

        orderAdapter = new ReportOrderAdapter(activityContext, orderList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_par_manage_statement);
        onViewReady(rootView);
        return rootView;
    }

}
