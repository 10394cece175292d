/*
 * Static helpers that log through android.util.Log, tagging each line with the caller's simple
 * class name.
 */
package com.baidu.CPL.dialog;

import android.util.Log;

/**
 * Logs the SDK's warnings and errors under the reporting object's class name.
 */
public class ErrorReporter {

    public static void report(Object source, Exception e) {
        // The message is the exception's toString, and passing e as well adds its stack trace to
        // the log.
        Log.e(source.getClass().getSimpleName(), String.valueOf(e), e);
    }

    public static void logWarning(Object source, String message) {
        Log.w(source.getClass().getSimpleName(), message);
    }

    public static void logError(Object source, String message, int value) {
        // The value is appended with no separator, e.g. "status " and 404 give "status 404".
        Log.e(source.getClass().getSimpleName(), message + value);
    }
}
