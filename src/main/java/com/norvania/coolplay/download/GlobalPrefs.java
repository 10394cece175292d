/*
 * Keeps a few app-wide settings in one private SharedPreferences file, with an in-memory copy of
 * each. loadPrefs fills the copies. Each setter writes the file with a synchronous commit and then
 * updates its copy, so the two agree once loadPrefs has run. isFirstLaunch reads the file itself
 * rather than the copy, and the instance comes from GlobalPrefsHolder.
 */
package com.norvania.coolplay.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局应用级别设置管理
 */
public class GlobalPrefs {
    private static final String APP_SHARE_PREFS_NAME = "GLOBAL_SHARE_NAME";
    private static final String KEY_IS_FIRST = "IS_FIRST";
    private static final String KEY_NEWEST_GAME_ID = "NEWEST_GAME_ID";
    private static final String KEY_SEARCH_HINT = "SEARCH_HINT";

    /**
     * 首次是否启动应用
     */
    private boolean firstLaunch;
    /**
     * 最新游戏ID
     */
    private String newestGameId;
    /**
     * 搜索提示
     */
    private String searchHint;

    private SharedPreferences.Editor openEditor(Context context, String sharedName) {
        SharedPreferences preferences = getPrefs(context, sharedName);
        return preferences.edit();
    }

    public static GlobalPrefs getInstance() {
        return GlobalPrefsHolder.instance;
    }

    private SharedPreferences getPrefs(Context context, String sharedName) {
        return context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
    }

    public String getSearchHint() {
        // Returns the cached hint, which stays null until loadPrefs or setSearchHint runs.
        return searchHint;
    }

    void loadPrefs(Context context) {
        SharedPreferences preferences = getPrefs(context, APP_SHARE_PREFS_NAME);
        // A missing first-launch key reads as true; missing strings load as empty strings.
        firstLaunch = preferences.getBoolean(KEY_IS_FIRST, true);
        newestGameId = preferences.getString(KEY_NEWEST_GAME_ID, "");
        searchHint = preferences.getString(KEY_SEARCH_HINT, "");
    }

    public void setSearchHint(Context context, String searchHint) {
        SharedPreferences.Editor editor = openEditor(context, APP_SHARE_PREFS_NAME);

        // commit blocks until the value is written, and only then does the cached field change.
        editor.putString(KEY_SEARCH_HINT, searchHint).commit();
        this.searchHint = searchHint;
    }

    public void setFirstLaunch(Context context, boolean firstLaunch) {
        SharedPreferences.Editor editor = openEditor(context, APP_SHARE_PREFS_NAME);

        editor.putBoolean(KEY_IS_FIRST, firstLaunch).commit();
        this.firstLaunch = firstLaunch;
    }

    public String getNewestGameId() {
        return newestGameId;
    }

    public void setNewestGameId(Context context, String newestGameId) {
        SharedPreferences.Editor editor = openEditor(context, APP_SHARE_PREFS_NAME);

        editor.putString(KEY_NEWEST_GAME_ID, newestGameId).commit();
        this.newestGameId = newestGameId;
    }

    public boolean isFirstLaunch(Context context) {
        SharedPreferences preferences = getPrefs(context, APP_SHARE_PREFS_NAME);
        // Reads storage on each call, so it reflects setFirstLaunch even without loadPrefs, and
        // returns true when the key was never set.
        return preferences.getBoolean(KEY_IS_FIRST, true);
    }

}
