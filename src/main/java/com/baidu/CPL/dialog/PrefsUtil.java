/*
 * Reads and writes strings in one private SharedPreferences file shared by the whole SDK.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

/**
 * The SDK's own preferences file.
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "tongbao_prefs";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes to disk before returning, so the caller blocks until then; its success
        // flag is ignored.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
