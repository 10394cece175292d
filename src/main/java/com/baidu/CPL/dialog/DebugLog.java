/*
 * Thin wrappers over android.util.Log at the debug and verbose levels, plus a reflective toString
 * for beans.
 */
package com.baidu.CPL.dialog;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Debug log of the SDK, and a readable form of its beans.
 */
public class DebugLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    /**
     * The class name and every field, e.g. "Point{point=3}".
     */
    public static String describe(Object bean) {
        StringBuilder sb = new StringBuilder(bean.getClass().getSimpleName()).append('{');
        // getFields returns only public fields, inherited ones included; private fields never
        // appear in the output.
        Field[] fields = bean.getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                // The separator is skipped before the first field, and a null value prints as
                // "null".
                sb.append(i == 0 ? "" : ", ").append(fields[i].getName()).append('=').append(fields[i].get(bean));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return sb.append('}').toString();
    }
}
