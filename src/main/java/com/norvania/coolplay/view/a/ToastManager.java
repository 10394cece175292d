package com.norvania.coolplay.view.a;

import android.view.View;
import android.widget.Toast;

/**
 * Holds a single Toast shared by every message; setView(View) must run first, or callback-based
 * shows display nothing.
 */
public class ToastManager {

    private ToastManager() {
    }

    private static ToastManager instance = null;

    private static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }

        return instance;
    }

    public static void setView(View view) {
        getInstance().setToastView(view);
    }

    public static void show(ToastCallback callback) {
        getInstance().showWith(callback);
    }

    private Toast toast;

    /**
     * The Toast is created once, from the first view's context, with the long duration; later calls
     * only swap its view.
     */
    private void setToastView(View view) {
        if (toast == null) {
            synchronized (ToastManager.class) {
                if (toast == null) {
                    toast = new Toast(view.getContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                }
            }
        }

        toast.setView(view);
    }

    private void showWith(ToastCallback callback) {
        // With no view set yet there is no toast, so the request is dropped without showing
        // anything.
        if (toast != null) {
            if (callback != null) {
                callback.decorate(toast, toast.getView());
            }
            toast.show();
        }
    }
}
