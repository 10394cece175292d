/*
 * Carries what TabPagerAdapter needs to instantiate a page's fragment; tag is not final, so it can
 * be set after construction.
 */
package com.norvania.coolplay.view.tab;

import android.os.Bundle;

/**
 * One tab's fragment: its class, its arguments and the tag it is found by.
 */
class TabInfo {
    String tag;
    final Class<?> fragmentClass;
    final Bundle args;

    TabInfo(Class<?> fragmentClass, Bundle args) {
        this.fragmentClass = fragmentClass;
        this.args = args;
    }
}
