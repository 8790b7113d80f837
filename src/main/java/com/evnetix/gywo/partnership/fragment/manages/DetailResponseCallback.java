/*
 * Serves two requests, chosen by which constructor was used; only one fragment field is set, and
 * the null one steers each branch. Receivables details are parsed into a bean and shown. An
 * employee save copies the edited name, duties, region and image into the shown employee, returns
 * the page to view mode and notifies any listener.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;
import com.evnetix.gywo.partnership.bean.manages.EmployeesRoleBean;
import com.evnetix.gywo.partnership.bean.manages.ReceivablesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款详情, or an employee's saved changes (the details then show the new name, duties and region,
 * and the employee list loads again).
 */
class DetailResponseCallback extends SubStringCallback {
    private PartnershipReceivablesDetailFragment receivablesFragment;
    private PartnershipEmployeesDetailFragment employeesFragment;
    /**
     * Region name from the save request, kept for the success path.
     */
    private String city;

    DetailResponseCallback(PartnershipReceivablesDetailFragment fragment) {
        this.receivablesFragment = fragment;
    }

    DetailResponseCallback(PartnershipEmployeesDetailFragment fragment, String city) {
        this.employeesFragment = fragment;
        this.city = city;
    }

    @Override
    public void onSubSuccess(String json) {
        // A receivables fragment means a details request. The return keeps it out of the employee
        // branch.
        if (receivablesFragment != null) {
            receivablesFragment.showDetail(JSON.parseObject(JSON.parseObject(json).getString("data"), ReceivablesBean.class));
            return;
        }
        Toast.makeText(employeesFragment.activityContext, "修改成功！", Toast.LENGTH_SHORT).show();
        // Duties are rebuilt from the roles flagged "1", and a null flag counts as not selected.
        // For example, roles A "1", B "0" and C "1" give [A, C].
        List<EmployeesRoleBean> duties = new ArrayList<EmployeesRoleBean>();
        for (EmployeesRoleBean role : employeesFragment.roleBeans) {
            if ("1".equals(role.getIsSelected())) {
                duties.add(role);
            }
        }
        employeesFragment.employeesBean.setName(employeesFragment.userName_S.getText().toString());
        employeesFragment.employeesBean.setDuties(duties);
        employeesFragment.employeesBean.setRegionId(employeesFragment.cityregionId);
        // The region id is copied as is, but the name is blanked when no delivery duty is
        // selected.
        employeesFragment.employeesBean.setRegionName(employeesFragment.hasCity ? city : "");
        // The image is replaced only by a non-null, non-empty value, so a save without a new
        // picture keeps the old one.
        if (employeesFragment.image != null && employeesFragment.image.length() > 0) {
            employeesFragment.employeesBean.setImage(employeesFragment.image);
        }
        // Returns to view mode only after the bean is updated.
        employeesFragment.onlyLook(true);
        // The listener is optional; when it is set, it is told about the update.
        if (employeesFragment.listener != null) {
            employeesFragment.listener.onEmployeeUpdated();
        }
    }

    @Override
    public void onSubFailure(String reason) {
        // The context comes from whichever fragment this callback was built for.
        Toast.makeText(receivablesFragment != null ? receivablesFragment.activityContext : employeesFragment.activityContext, reason, Toast.LENGTH_SHORT).show();
    }
}
