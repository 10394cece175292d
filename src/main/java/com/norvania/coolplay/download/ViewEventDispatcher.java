/*
 * Keeps one dispatcher per integer key, one per ListMode through getInstance. Each dispatcher
 * forwards view events to a single listener, and with no listener set notifyView drops the event.
 */
package com.norvania.coolplay.download;

import android.util.SparseArray;
import android.view.View;

/**
 * View事件转发器
 */
public class ViewEventDispatcher {
    private static SparseArray<ViewEventDispatcher> instances;

    private ViewEventListener listener;

    static {
        instances = new SparseArray<ViewEventDispatcher>();
    }

    /**
     * Synchronized get-or-create, so one key never gets two dispatchers; append also accepts keys
     * smaller than those already present.
     */
    private static synchronized ViewEventDispatcher getOrCreate(int code) {
        ViewEventDispatcher dispatcher = instances.get(code);
        if (dispatcher == null) {
            dispatcher = new ViewEventDispatcher();
            instances.append(code, dispatcher);
        }
        return dispatcher;
    }

    public static synchronized ViewEventDispatcher getInstance(ListMode mode) {
        // Keyed by the enum constant's hashCode, which stays fixed while the process runs.
        return getOrCreate(mode.hashCode());

    }

    public void setListener(ViewEventListener listener) {
        // Replaces any earlier listener.
        this.listener = listener;
    }

    public void notifyView(String data, View v) {
        if (listener != null) {
            listener.onViewEvent(data, v);
        }
    }

}
