/*
 * Static wrappers over android.util.Log behind one global on/off switch. The tag may be any
 * object: a non-empty String is used as is, null or empty falls back to "Logger", and other
 * objects give their class's simple name.
 */
package com.norvania.base.log;

import android.util.Log;

/**
 * 日志输出，基于 android.util.Log。tag 为对象时取其类名。
 */
public class Logger {

    /**
     * Volatile so that a switch made on one thread is seen by log calls on other threads.
     */
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(Object tag, String msg) {
        if (enabled) Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void info(Object tag, String msg) {
        if (enabled) Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void log(Object tag, String msg) {
        if (enabled) Log.v(tagOf(tag), String.valueOf(msg));
    }

    /**
     * The parts are joined with single spaces, and a null part appears as "null".
     */
    public static void error(Object tag, String... msgs) {
        if (!enabled) return;
        StringBuilder sb = new StringBuilder();
        for (String m : msgs) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(m);
        }
        Log.e(tagOf(tag), sb.toString());
    }

    private static String tagOf(Object tag) {
        if (tag == null) return "Logger";
        if (tag instanceof String) return ((String) tag).length() == 0 ? "Logger" : (String) tag;
        return tag.getClass().getSimpleName();
    }
}
