/*
 * Pairs a reason text with a selection flag, both strings stored and returned unchanged; either
 * reads as null until set.
 */
package com.evnetix.gywo.partnership.bean.delivery;

public class ReasonDialogBean {
    private String isSelect;

    public String getIsSelect() {
        return isSelect;
    }

    public String getReasons() {
        return reasons;
    }

    private String reasons;

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }
}
