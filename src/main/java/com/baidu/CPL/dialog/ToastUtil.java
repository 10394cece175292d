/*
 * Static helpers for short toasts from text or from a string resource; like any Toast, they need a
 * thread with a Looper, normally the main one.
 */
package com.baidu.CPL.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the SDK's messages.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
