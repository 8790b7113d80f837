/*
 * Lists the partner's received payments under a summary header and opens a payment's detail screen
 * when a row is tapped. onCreate creates the data list and adapter, onViewReady wires the
 * pull-to-refresh list to them, and onSetup requests both the summary and the first page of
 * payments. Pull-down resets to page 1 and pull-up asks for the next page. Replies go to
 * StatementResponseCallback and PaymentListCallback, which are given this fragment; showStatement
 * and stopRefresh are package-private for that use.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.adapter.manages.ReceivablesAdapter;
import com.evnetix.gywo.partnership.bean.manages.ReceivablesBean;
import com.evnetix.gywo.partnership.bean.manages.StatementBean;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnershipReceivablesFragment extends BaseFragment implements AdapterView.OnItemClickListener, SlidingDeleteListView.XListViewListener {
    private HeadView headView;
    private TextView asOfDateText, allCollectionText, allPriceText;
    SlidingDeleteListView listView;
    /**
     * Shared with the adapter; its order defines the row positions that onItemClick relies on.
     */
    List<ReceivablesBean> dataList;
    ReceivablesAdapter adapter;
    /**
     * The summary read by showStatement, which needs it set before it is called.
     */
    StatementBean statement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_par_manage_receivables, container, false);
        onViewReady(view);
        return view;
    }
    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view.findViewById(R.id.par_receivables_head);
        asOfDateText = (TextView) view.findViewById(R.id.par_receivables_asofdata);
        allCollectionText = (TextView) view.findViewById(R.id.par_receivables_allcollection);
        allPriceText=(TextView)view.findViewById(R.id.par_statement_allprice);
        listView = (SlidingDeleteListView) view.findViewById(R.id.par_receivables_listview);
        // Pull-down refresh is on, while pull-up load-more and swipe-to-delete are off.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setEnableSlidingDelete(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // The adapter already exists here because onCreate runs before onCreateView.
        listView.setAdapter(adapter);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    /**
     * The page that loadPayments requests. It starts at 1, is reset to 1 on pull-down and goes up
     * by one on each pull-up.
     */
    private int pageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataList = new ArrayList<>();
        adapter = new ReceivablesAdapter(activityContext, dataList);
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK, getString(R.string.par_manages_receivables), null, HeadView.LEFT_GONE, new StatementBackListener(this));
        loadStatement();
        loadPayments(true,true);
        adapter.notifyDataSetChanged();
    }
    /**
     * isMore is passed unchanged to PaymentListCallback: true for the first load and pull-down,
     * false for pull-up. progress is forwarded to HttpClient.request, and only the first load
     * passes true.
     */
    private void loadPayments(boolean isMore,boolean progress) {

        String partnerId = PreferenceHelper.getInstance().getString("user_partner_id");
        Map<String, String> params = new HashMap<>();
        params.put("partnerId",  partnerId);
        // beginDate and endDate each carry the current time in milliseconds. They are read
        // separately, so endDate can be a millisecond later.
        params.put("beginDate", String.valueOf(System.currentTimeMillis()));
        params.put("endDate", String.valueOf(System.currentTimeMillis()));
        params.put("pageNo", "" + pageNo);
        HttpClient.request(activityContext, progress, "http://203.0.113.10/api/partnerOrder/showPaymentList", params, new PaymentListCallback(this, isMore));
    }


    // 获取收款汇总
    private void loadStatement() {
        String partnerId = PreferenceHelper.getInstance().getString("user_partner_id");

        Map<String, String> params = new HashMap<>();
        params.put("partnerId", partnerId);
        params.put("beginDate", String.valueOf(System.currentTimeMillis()));
        params.put("endDate", String.valueOf(System.currentTimeMillis()));
        HttpClient.request(activityContext, false, "http://203.0.113.10/api/partnerOrder/showPaymentMap", params, new StatementResponseCallback(this));
    }

    final void showStatement() {
        asOfDateText.setText(statement.getBeginDate());
        allCollectionText.setText(statement.getPaymentNum() + "笔");
        // An empty or null total shows ￥0.00 instead of being passed to formatMoney.
        if (TextUtils.isEmpty(statement.getTotalCost())) {
            allPriceText.setText("￥0.00");
        } else {
            allPriceText.setText("￥" + AppUtils.formatMoney(statement.getTotalCost()));
        }
    }


    @Override
    public void onHeaderRefresh() {
        // Resets to page 1 before loading, so a refresh always asks for the first page.
        pageNo = 1;

        loadPayments(true,false);
    }

    @Override
    public void onFirstVisibleChanged(int firstVisibleItem) {

    }

    @Override
    public void onFooterRefresh() {
        // The page number is raised before the request. For example, after the first page pageNo
        // goes from 1 to 2, and page 2 is requested.
        pageNo++;
        loadPayments(false,false);
    }

    @Override
    public void onFooterPrepare() {

    }

    /**
     * Ends both the pull-down and the pull-up indicators, whichever one was running.
     */
    final void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * 账号流水详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AppUtils.isFastClick()) {
            PartnershipReceivablesDetailFragment receivablesDetailFragment = new PartnershipReceivablesDetailFragment();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            setTransactionAnimation(fragmentTransaction);
            Bundle bundle = new Bundle();
            // position is shifted down by one before indexing dataList, so the row at position 1
            // reads dataList[0].
            bundle.putString("receivablesId", dataList.get(position - 1).getId());
            receivablesDetailFragment.setArguments(bundle);
            // Added into par_receivables_layout on top of this list, so Back returns to the list
            // with its loaded rows kept.
            fragmentTransaction.add(R.id.par_receivables_layout, receivablesDetailFragment).addToBackStack(null).commit();
        }
    }
}
