/*
 * Back handler for the receivables page, taking all of its behaviour from PartnerBackListener for
 * that fragment.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import com.evnetix.gywo.partnership.fragment.PartnerBackListener;

/**
 * 应收账款返回
 */
class StatementBackListener extends PartnerBackListener {
    StatementBackListener(PartnershipReceivablesFragment fragment) {
        super(fragment);
    }
}
