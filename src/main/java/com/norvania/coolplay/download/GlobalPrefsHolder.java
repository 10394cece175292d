/*
 * Holds the single GlobalPrefs, created when this class is first used.
 */
package com.norvania.coolplay.download;

class GlobalPrefsHolder {
    static GlobalPrefs instance = new GlobalPrefs();
}
