/*
 * Toggles the tapped duty between "1" and "0", then rescans every duty to decide whether the
 * delivery area row is shown. The result is stored in the fragment's hasArea flag and applied to
 * the row's divider and layout.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.view.View;
import android.widget.AdapterView;

import com.evnetix.gywo.partnership.bean.manages.EmployeesRoleBean;

/**
 * 新增员工选择职务: a tap selects or clears a duty; while a delivery duty (配送) is selected the
 * delivery region is shown and required.
 */
class RoleItemClickListener implements AdapterView.OnItemClickListener {
    private final PartnershipEmployeesAddFragment fragment;

    RoleItemClickListener(PartnershipEmployeesAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmployeesRoleBean role = fragment.roles.get(position);
        // Any value other than "1", null included, counts as unselected and becomes "1".
        role.setIsSelected("1".equals(role.getIsSelected()) ? "0" : "1");
        // The flag is reset and then recomputed over all duties. Clearing one delivery duty
        // therefore keeps the row while another selected duty still has 配送 in its name.
        fragment.hasArea = false;
        for (EmployeesRoleBean bean : fragment.roles) {
            if ("1".equals(bean.getIsSelected()) && bean.getName() != null && bean.getName().contains("配送")) {
                fragment.hasArea = true;
            }
        }
        fragment.deliverLine.setVisibility(fragment.hasArea ? View.VISIBLE : View.GONE);
        fragment.deliverLayout.setVisibility(fragment.hasArea ? View.VISIBLE : View.GONE);
        fragment.roleAdapter.notifyDataSetChanged();
    }
}
