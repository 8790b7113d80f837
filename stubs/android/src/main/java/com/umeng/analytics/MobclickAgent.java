package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent (an analytics service; the served agent needs a common
 * SDK that no registry serves in a form that loads here). There is no analytics service, so the
 * screens' page reports go nowhere.
 */
public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
