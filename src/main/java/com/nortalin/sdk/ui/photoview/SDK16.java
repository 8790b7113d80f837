/*
 * Static helper that posts a Runnable to run on the view's next animation frame.
 */
package com.nortalin.sdk.ui.photoview;

import android.view.View;

public class SDK16 {

    public static void postOnAnimation(View view, Runnable r){
        view.postOnAnimation(r);
    }

}
