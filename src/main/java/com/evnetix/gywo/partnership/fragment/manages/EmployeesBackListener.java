/*
 * Back handler for the add-employee page, bound to that fragment; all of its behaviour comes from
 * PartnerBackListener.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 新增员工返回
 */
class EmployeesBackListener extends PartnerBackListener {
    EmployeesBackListener(PartnershipEmployeesAddFragment fragment) {
        super(fragment);
    }
}
