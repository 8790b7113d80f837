/*
 * Loads user details for one of two pages. The personal page gets a PartnershipBean and shows it;
 * the employee detail page gets an EmployeesBean and has onlyLook(true) called. Which page applies
 * depends on the constructor used, and the same data field is parsed into the matching type.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.manages.EmployeesBean;
import com.evnetix.gywo.partnership.bean.manages.PartnershipBean;

/**
 * 个人信息 (the logged-in staff member) or an employee's details.
 */
class UserInfoCallback extends SubStringCallback {
    private PartnershipPersionFragment persionFragment;
    private PartnershipEmployeesDetailFragment detailFragment;

    UserInfoCallback(PartnershipPersionFragment fragment) {
        this.persionFragment = fragment;
    }

    UserInfoCallback(PartnershipEmployeesDetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        // The data is taken out once as a string and then bound to the bean type of whichever
        // fragment is set.
        String data = JSON.parseObject(json).getString("data");
        if (persionFragment != null) {
            persionFragment.bean = JSON.parseObject(data, PartnershipBean.class);
            persionFragment.showUserInfo();
        } else {
            detailFragment.employeesBean = JSON.parseObject(data, EmployeesBean.class);
            detailFragment.onlyLook(true);
        }
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(persionFragment != null ? persionFragment.activityContext : detailFragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
