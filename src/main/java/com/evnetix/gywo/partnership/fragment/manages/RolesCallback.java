/*
 * Replaces the employee fragment's roleList with the duties parsed from the reply's data array.
 * The list is not redrawn here, and a failure leaves the old content untouched.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.manages.EmployeesRoleBean;

/**
 * 合伙人的员工职务
 */
class RolesCallback extends SubStringCallback {
    private final PartnershipEmployeesFragment fragment;

    RolesCallback(PartnershipEmployeesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubSuccess(String json) {
        fragment.roleList.clear();
        fragment.roleList.addAll(JSON.parseArray(JSON.parseObject(json).getString("data"), EmployeesRoleBean.class));
    }

    @Override
    public void onSubFailure(String reason) {
    }
}
