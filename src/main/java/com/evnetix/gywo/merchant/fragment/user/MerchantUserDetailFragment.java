/*
 * Shows the signed-in merchant user's profile and offers logout. The UserInformation comes from
 * the "data" argument in onCreate, so it is ready when onViewReady fills the views. Logout removes
 * the stored user and partner ids, clears the local database through DbManager, opens
 * LoginActivity and finishes the host activity.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.LoginActivity;
import com.evnetix.gywo.db.DbManager;
import com.evnetix.gywo.merchant.bean.user.UserInformation;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.RoundImageView;

/**
 * 个人中心
 */
public class MerchantUserDetailFragment extends BaseFragment {

    private HeadView headView;
    private RoundImageView avatarView;
    private TextView phoneView, nameView, positionView, phonesView, emailView, logoutView;
    private UserInformation user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_merchant_user_detail);
        onViewReady(view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read before onCreateView runs. If the value is missing, showUserInfo is skipped
        // and the profile fields stay empty.
        user = (UserInformation) getArguments().getSerializable("data");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    protected void onViewReady(View mainView) {
        super.onViewReady(mainView);

        headView = (HeadView) mainView.findViewById(R.id.mearchant_userdetail_head);
        avatarView = (RoundImageView) mainView.findViewById(R.id.mearchant_userdetail_avatar);
        phoneView = (TextView) mainView.findViewById(R.id.mearchant_userdetail_phone);
        nameView = (TextView) mainView.findViewById(R.id.mearchant_userdetail_name);
        positionView = (TextView) mainView.findViewById(R.id.mearchant_userdetail_position);
        phonesView = (TextView) mainView.findViewById(R.id.mearchant_userdetail_phones);
        emailView = (TextView) mainView.findViewById(R.id.mearchant_userdetail_email);
        logoutView = (TextView) mainView.findViewById(R.id.mearchant_userdetail_cancellation);
        // The logout view is the only view whose clicks this fragment listens for.
        logoutView.setOnClickListener(this);

        if (user != null) {
            showUserInfo();

        }
    }

    @Override
    protected void onSetup() {
        super.onSetup();

        headView.setHeadText(getString(R.string.actionbar_back), 1, "个人中心", null, 0, new HeadView.OnTVClickListener() {
            @Override
            public void onLeftClick() {
                getActivity().getSupportFragmentManager().popBackStack();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    
    @Override
    public void onClick(View v) {
        super.onClick(v);
    	 if (AppUtils.isFastDoubleClick())
             return;
        switch (v.getId()) {
            case R.id.mearchant_userdetail_cancellation:
                // Only "user_id" and "partner_id" are removed from preferences here.
                PreferenceHelper.getInstance().remove("user_id");
                PreferenceHelper.getInstance().remove("partner_id");
                DbManager dbManager = new DbManager();
                dbManager.clearAll();
                // LoginActivity is started and the host activity is finished, so this activity is
                // not left behind the login screen.
                startActivity(new Intent(activityContext, LoginActivity.class));
                getActivity().finish();

                break;
            default:
                break;
        }
    }

    /**
     * 填充数据
     */
    private void showUserInfo() {

        // The avatar URL is the CDN base followed by the user's image path.
        imageLoader.displayImage("http://cdn.example/" + user.getImage(), avatarView, imageOptions);

        // The contact mobile fills both phoneView and phonesView.
        phoneView.setText(user.getContactMobile());
        nameView.setText(user.getName());
        phonesView.setText(user.getContactMobile());

        positionView.setText(user.getContactPosition());
        emailView.setText(user.getContactEmail());
    }
}
