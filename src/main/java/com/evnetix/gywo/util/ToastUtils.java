/*
 * Shows a message as a short toast on the given context. Each call makes a new toast.
 */
package com.evnetix.gywo.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtils {

    public static void quicksShow(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
