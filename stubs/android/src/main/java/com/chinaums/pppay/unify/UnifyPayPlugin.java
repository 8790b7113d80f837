package com.chinaums.pppay.unify;

import android.content.Context;

/**
 * Stand-in for the China UMS unified pay plugin (billing; not served by any registry). No
 * payment service is reachable here, so a request is only recorded and never completes: the
 * order stays unpaid.
 */
public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;
    /** The last request sent, or null. */
    public UnifyPayRequest lastRequest;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        lastRequest = request;
    }
}
