/*
 * Logs the alias, JPush's response code and the activity's local class name for each result; the
 * code is not acted on.
 */
package com.evnetix.gywo.partnership.activity;

import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送别名设置结果 ("p" + 合伙人id); only logged.
 */
class AliasCallback implements TagAliasCallback {
    private final MainPartnershipActivity activity;

    AliasCallback(MainPartnershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        Log.i("MainPartnershipActivity", "push alias " + alias + " set: " + responseCode + " (" + activity.getLocalClassName() + ")");
    }
}
