/*
 * Parses a successful version-check reply into the activity's response field and then calls
 * handleUpdateResponse; a failed check of any kind does nothing.
 */
package com.evnetix.gywo.partnership.activity;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.network.SubStringCallback;

/**
 * 版本检查的回复交给首页处理
 */
class VersionCheckCallback extends SubStringCallback {
    private final MainPartnershipActivity activity;

    VersionCheckCallback(MainPartnershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubSuccess(String json) {
        activity.response = JSON.parseObject(json);
        activity.handleUpdateResponse();
    }

    @Override
    public void onSubFailure(String reason) {
    }
}
