/*
 * Handles one page of the employee list reply. It parses the data array, then either replaces the
 * fragment's employees or adds to them, redraws the adapter and ends the list's refresh state.
 * With reload true the page starts the list afresh; with false it is appended to what is already
 * shown.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.manages.EmployeesBean;

import java.util.List;

/**
 * 员工列表一页 (reload: from the first page)
 */
class EmployeesCallback extends SubStringCallback {
    private final PartnershipEmployeesFragment fragment;
    private final boolean reload;

    EmployeesCallback(PartnershipEmployeesFragment fragment, boolean reload) {
        this.fragment = fragment;
        this.reload = reload;
    }

    @Override
    public void onSubSuccess(String json) {
        List<EmployeesBean> page = JSON.parseArray(JSON.parseObject(json).getString("data"), EmployeesBean.class);
        // A reload drops the old rows; only a load-more page that comes back empty is reported as
        // the end of data.
        if (reload) {
            fragment.employees.clear();
        } else if (page.isEmpty()) {
            Toast.makeText(fragment.activityContext, "已经没有数据！", Toast.LENGTH_SHORT).show();
        }
        fragment.employees.addAll(page);
        // Load-more stays on only for a full page: 10 or more rows keep it on, while 9 or fewer
        // turn it off.
        fragment.listView.setPullLoadEnable(page.size() >= 10);
        fragment.employeeAdapter.notifyDataSetChanged();
        fragment.stopListRefresh();
    }

    @Override
    public void onSubFailure(String reason) {
        Toast.makeText(fragment.activityContext, reason, Toast.LENGTH_SHORT).show();
        // The refresh state also ends on failure, so the list leaves its loading state and keeps
        // its current rows.
        fragment.stopListRefresh();
    }
}
