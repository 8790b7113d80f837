/*
 * Shows the merchant's company name and address. onViewReady binds the two text views and at once
 * starts loadCompany, which requests the partner record for the stored partner id and fills the
 * views when the reply arrives. onSetup later only sets up the header.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.bean.user.PartnerBean;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.util.JsonTools;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.HeadView;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家版公司信息
 */
public class MerchantUserCompanyFragment extends BaseFragment {

    private HeadView headView;
    TextView nameView, addressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflateView(R.layout.fragment_merchant_user_company);
        onViewReady(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewReady(View mainView) {
        super.onViewReady(mainView);
        headView = (HeadView) mainView.findViewById(R.id.user_company_head);
        nameView = (TextView) mainView.findViewById(R.id.user_company_name);
        addressView = (TextView) mainView.findViewById(R.id.user_company_address);
        // The request starts as soon as the views are bound, so the callback can write to them
        // directly.
        loadCompany();
    }

    @Override
    protected void onSetup() {
        super.onSetup();

        headView.setHeadText(getString(R.string.actionbar_back), 1, "公司信息", null, 0, new HeadView.OnTVClickListener() {

            @Override
            public void onLeftClick() {

                getActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * 根据id请求公司信息
     */
    private void loadCompany() {
        // The partner id comes from PreferenceHelper under "partner_id" and is the only parameter
        // sent.
        String partnerId = PreferenceHelper.getInstance().getString("partner_id");

        String URL = "http://203.0.113.10/api/partner/show";
        Map<String, String> params = new HashMap<String, String>();
        params.put("partnerId", partnerId);

        HttpClient.request(activityContext, true, URL, params, new SubStringCallback() {
            // Failures are ignored, and the views keep whatever text the layout gives them.
            @Override
            public void onSubFailure(String reason) {
            }

            @Override
            public void onSubSuccess(String json) {

                PartnerBean bean = JsonTools.parseCompanydata(json);
                // A null parse result leaves both views unchanged.
                if (bean != null) {

                    nameView.setText(bean.getName());
                    // Province, city and street address are joined with no separators: province
                    // "P", city "C" and address "12 Road" give "PC12 Road".
                    addressView.setText(bean.getProvince() + bean.getCity() + bean.getAddress());
                }
            }

        });
    }
}
