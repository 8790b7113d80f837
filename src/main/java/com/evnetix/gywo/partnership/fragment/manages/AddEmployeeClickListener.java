/*
 * Title-bar listener for the employee list: back is inherited, and the right button opens the
 * add-employee page through the fragment.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 员工管理标题栏: the right + opens 新增员工.
 */
class AddEmployeeClickListener extends PartnerBackListener {
    private final PartnershipEmployeesFragment employeesFragment;

    AddEmployeeClickListener(PartnershipEmployeesFragment fragment) {
        super(fragment);
        this.employeesFragment = fragment;
    }

    @Override
    public void onRightClick() {
        employeesFragment.openAddFragment();
    }
}
