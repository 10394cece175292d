/*
 * Sends download messages to the Android debug log under one fixed tag.
 */
package com.baidu.CPL.dialog;

import android.util.Log;

/**
 * download data log
 * 
 */
public class DownloadLog {
    public static void log(String message) {
        Log.d("download", message);
    }
}
