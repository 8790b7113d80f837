/*
 * Shows the partnership management menu and opens one of its sub-screens on top of it when a row
 * is tapped. onViewReady binds the rows and registers this fragment as their click listener.
 * onSetup builds fresh sub-screen instances and an array whose order matches the switch in
 * onClick. It also hides the staff row when the update_userManage permission is off. showFragment
 * hides the activity's button bar and adds the chosen fragment into manages_layout on the back
 * stack, so Back returns to this menu.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.permission.PermissionChecker;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.view.HeadView;

public class PartnershipManagesFragment extends BaseFragment {

    private HeadView headView;
    private RelativeLayout personalLayout, companyLayout, receivablesLayout, usersLayout;
    private TextView usersTopLine, usersDownLine,versionText;

    private static PartnershipCompanyFragment companyFragment;    //企业信息
    private PartnershipReceivablesFragment receivablesFragment;
    private PartnershipEmployeesFragment employeesFragment;     //人员管理
    /**
     * Indexed by the numbers in onClick: 0 personal, 1 company, 2 receivables, 3 staff. It holds
     * four entries only when update_userManage is enabled and three otherwise. Index 3 is then
     * unreachable because the staff row is GONE and cannot be clicked.
     */
    private Fragment[] fragments;
    private PartnershipPersionFragment persionFragment;//个人信息


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_par_manages, container, false);
        // Binding happens here, before the view is returned, so the fields that onSetup uses are
        // set by the time onActivityCreated runs.
        onViewReady(view);
        return view;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view.findViewById(R.id.manages_head);
        personalLayout = (RelativeLayout) view.findViewById(R.id.manages_personal);
        companyLayout = (RelativeLayout) view.findViewById(R.id.manages_company);


        receivablesLayout = (RelativeLayout) view.findViewById(R.id.manages_receivables);

        usersLayout = (RelativeLayout) view.findViewById(R.id.manages_users);
        versionText = (TextView) view.findViewById(R.id.par_persion__version);
        usersTopLine = (TextView) view.findViewById(R.id.manages_users_topline);
        usersDownLine = (TextView) view.findViewById(R.id.manages_users_downline);
        personalLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        receivablesLayout.setOnClickListener(this);
        usersLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onSetup runs each time the activity is created, and each run replaces the four
        // sub-screen instances and the array.
        onSetup();
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(null, HeadView.LEFT_GONE, "管理设置", null, HeadView.LEFT_GONE, null);

                // New instances on every setup, so the array never holds a fragment from an
                // earlier setup run.
                persionFragment = new PartnershipPersionFragment();
                companyFragment = new PartnershipCompanyFragment();
                receivablesFragment = new PartnershipReceivablesFragment();
                employeesFragment = new PartnershipEmployeesFragment();
        if (PermissionChecker.isEnabled("update_userManage")) {
            fragments = new Fragment[]{persionFragment,companyFragment,receivablesFragment,employeesFragment};
            usersLayout.setVisibility(View.VISIBLE);
            usersTopLine.setVisibility(View.VISIBLE);
            usersDownLine.setVisibility(View.VISIBLE);

        } else {
            fragments = new Fragment[]{persionFragment,companyFragment,receivablesFragment};
            usersLayout.setVisibility(View.GONE);
            usersTopLine.setVisibility(View.GONE);
            usersDownLine.setVisibility(View.GONE);
        }
        // The app's version name is shown with a leading v.
        versionText.setText("v"+ AppUtils.getVersionName(activityContext));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that AppUtils.isFastClick reports as too quick are dropped, so a double tap cannot
        // add the same sub-screen instance twice.
        if (!AppUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.manages_personal:
                    showFragment(0);
                    break;
                case R.id.manages_company:
                    showFragment(1);
                    break;
                case R.id.manages_receivables:
                    showFragment(2);
                    break;
                case R.id.manages_users:
                    showFragment(3);
                    break;
            }
        }
    }

    private void showFragment(int postion) {
        // Hides the activity's bottom button bar before the sub-screen is added.
        MainPartnershipActivity.hideButtonBar();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        setTransactionAnimation(fragmentTransaction);
        // add rather than replace keeps this menu underneath, and addToBackStack(null) makes Back
        // remove only the added sub-screen. An index past the array's end throws
        // ArrayIndexOutOfBoundsException.
        fragmentTransaction.add(R.id.manages_layout,fragments[postion])
                .addToBackStack(null).commit();
    }

}
