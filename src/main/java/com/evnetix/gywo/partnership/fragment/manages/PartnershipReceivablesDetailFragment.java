/*
 * Shows the details of one received payment, identified by the receivablesId argument. onCreate
 * reads the id, onViewReady binds the text views, and onSetup sets the header, shows the id as
 * placeholder text and requests the detail from the server. The reply goes to
 * DetailResponseCallback with this fragment, and showDetail writes the bean's fields into the
 * views.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.bean.manages.ReceivablesBean;
import com.evnetix.gywo.view.HeadView;

import java.util.HashMap;
import java.util.Map;

public class PartnershipReceivablesDetailFragment extends BaseFragment {

    private HeadView headView;
    private TextView numberText, dateText, wayText, draweeText, priceText;
    private String receivablesId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_par_manage_receivables_detail, container, false);
        onViewReady(view);
        return view;

    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view.findViewById(R.id.receivables_detail_head);
        numberText = (TextView) view.findViewById(R.id.receivables_detail_number);
        dateText = (TextView) view.findViewById(R.id.receivables_detail_data);
        wayText = (TextView) view.findViewById(R.id.receivables_detail_way);
        draweeText = (TextView) view.findViewById(R.id.receivables_detail_drawee);
        priceText = (TextView) view.findViewById(R.id.receivables_detail_price);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receivables list sets this bundle before adding the fragment. If the fragment is
        // created without arguments, getArguments() returns null and this line throws
        // NullPointerException.
        receivablesId = getArguments().getString("receivablesId");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK, getString(R.string.par_manages_receivables_detail_tit), null, HeadView.LEFT_GONE, new DetailBackListener(this));
        // Placeholder showing the requested id; showDetail overwrites numberText with the order
        // number once the reply arrives.
        numberText.setText("获取数据的id是：" + receivablesId);
        loadDetail();
    }

    // 获取收款详情
    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", receivablesId);
        // The payment id read in onCreate is the only parameter; false is passed for the flag that
        // loadPayments in the list screen calls progress.
        HttpClient.request(activityContext, false, "http://203.0.113.10/api/partnerOrder/showPaymentDetail",
                params, new DetailResponseCallback(this));
    }

    void showDetail(ReceivablesBean bean) {
        numberText.setText(bean.getOrderNo());
        dateText.setText(bean.getPaymentTimeStamp());
        wayText.setText(bean.getMethod());
        draweeText.setText(bean.getFromAcctName());
        // The amount goes through AppUtils.formatMoney and gets a yuan sign in front.
        priceText.setText("￥" + AppUtils.formatMoney(bean.getPaymentAmount()));

    }
}
