/*
 * Item-click handler for the duty list on the employee detail page. In edit mode it flips the
 * tapped role's flag and rescans all roles for a selected name containing 配送. It then shows or
 * hides the delivery-region views.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.view.View;
import android.widget.AdapterView;

import com.evnetix.gywo.partnership.bean.manages.EmployeesRoleBean;

/**
 * 员工详情选择职务 (edit mode only): a tap selects or clears a duty; while a delivery duty (配送) is
 * selected the delivery region is shown and required.
 */
class DutyItemClickListener implements AdapterView.OnItemClickListener {
    private final PartnershipEmployeesDetailFragment fragment;

    DutyItemClickListener(PartnershipEmployeesDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps outside edit mode change nothing.
        if (!fragment.editing) {
            return;
        }
        EmployeesRoleBean role = fragment.roleBeans.get(position);
        // Flips "1" to "0"; any other value, including null, becomes "1".
        role.setIsSelected("1".equals(role.getIsSelected()) ? "0" : "1");
        // Reset and then rescan, so clearing the last delivery duty hides the region. Roles with
        // null names never count.
        fragment.hasCity = false;
        for (EmployeesRoleBean bean : fragment.roleBeans) {
            if ("1".equals(bean.getIsSelected()) && bean.getName() != null && bean.getName().contains("配送")) {
                fragment.hasCity = true;
            }
        }
        fragment.delivery.setVisibility(fragment.hasCity ? View.VISIBLE : View.GONE);
        fragment.localsector_rt.setVisibility(fragment.hasCity ? View.VISIBLE : View.GONE);
        // Redraws the list so the flipped selection shows.
        fragment.roleAdapter.notifyDataSetChanged();
    }
}
