package com.evnetix.gywo.partnership.fragment.manages;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 收款详情 or 员工详情 title bar; on an employee's details the right button starts editing, or
 * cancels it and shows the saved values.
 */
class DetailBackListener extends PartnerBackListener {
    private PartnershipEmployeesDetailFragment employeesFragment;

    DetailBackListener(PartnershipReceivablesDetailFragment fragment) {
        super(fragment);
    }

    DetailBackListener(PartnershipEmployeesDetailFragment fragment) {
        super(fragment);
        this.employeesFragment = fragment;
    }

    @Override
    public void onRightClick() {
        if (employeesFragment == null || employeesFragment.employeesBean == null) {
            return;
        }
        if (employeesFragment.editing) {
            employeesFragment.onlyLook(true);
        } else {
            employeesFragment.enableEditing();
        }
    }
}
