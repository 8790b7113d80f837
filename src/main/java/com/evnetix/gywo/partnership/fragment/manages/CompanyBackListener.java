/*
 * Title-bar listener for company info: the right button toggles editing.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 公司信息标题栏: the right button starts editing, or cancels it and shows the saved values.
 */
class CompanyBackListener extends PartnerBackListener {
    private final PartnershipCompanyFragment companyFragment;

    CompanyBackListener(PartnershipCompanyFragment fragment) {
        super(fragment);
        this.companyFragment = fragment;
    }

    @Override
    public void onRightClick() {
        // Ignored until the company data has loaded.
        if (companyFragment.company == null) {
            return;
        }
        // Cancelling refills the fields from the saved company before locking them, which discards
        // unsaved input.
        if (companyFragment.editing) {
            companyFragment.fillFields(companyFragment.company);
            companyFragment.disableEditing();
        } else {
            companyFragment.enableEditing();
        }
    }
}
