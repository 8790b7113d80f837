/*
 * Calls View.postOnAnimation, an API 16 method, running r on the next animation frame.
 */
package com.nortalin.sdk.photoview;

import android.view.View;

public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
