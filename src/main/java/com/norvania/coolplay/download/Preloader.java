/*
 * An eagerly created singleton: getInstance always returns the same instance, and preload does no
 * work.
 */
package com.norvania.coolplay.download;

import android.content.Context;

/**
 * 启动时的预加载入口；目前没有需要预先读取的数据。
 */
public class Preloader {

    private static final Preloader INSTANCE = new Preloader();

    public static Preloader getInstance() {
        return INSTANCE;
    }

    public void preload(Context context) {
    }
}
