package com.evnetix.gywo;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the Umeng analytics agent: there is no analytics service here, so the
 * screens' page reports go nowhere.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    @Implementation
    protected static void onResume(Context context) {
    }

    @Implementation
    protected static void onPause(Context context) {
    }

    @Implementation
    protected static void onKillProcess(Context context) {
    }
}
