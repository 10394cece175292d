/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent), which is not
 * published on a public registry. It records the events and page resumes/pauses it is given in
 * memory (readable through getEvents) and sends nothing anywhere.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TCAgent {

    /** One recorded event. */
    public static class Event {
        public final String id;
        public final String label;
        public final Map<String, Object> data;

        Event(String id, String label, Map<String, ?> data) {
            this.id = id;
            this.label = label;
            this.data = data == null ? null : new LinkedHashMap<String, Object>(data);
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());
    private static Context appContext;
    private static boolean reportUncaughtExceptions;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }

    public static void onResume(Activity activity) {
        EVENTS.add(new Event("onResume", activity == null ? null : activity.getClass().getName(), null));
    }

    public static void onPause(Activity activity) {
        EVENTS.add(new Event("onPause", activity == null ? null : activity.getClass().getName(), null));
    }

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(new Event(eventId, label, null));
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> data) {
        EVENTS.add(new Event(eventId, label, data));
    }

    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<Event>(EVENTS);
        }
    }
}
