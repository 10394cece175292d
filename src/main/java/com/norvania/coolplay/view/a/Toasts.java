/*
 * Static entry points that inflate a layout into the shared toast view and show text or a string
 * resource through it; setLayout must run before either show call has any effect.
 */
package com.norvania.coolplay.view.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class Toasts {

    public static void showResource(int resId) {
        ToastManager.show(new ResourceToast(resId));
    }

    public static void setLayout(Context context, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ToastManager.setView(view);
    }

    public static void showText(String text) {
        ToastManager.show(new TextToast(text));
    }
}
