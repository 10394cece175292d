/*
 * Static helpers that read the active network from ConnectivityManager; a null context or no
 * active network makes both checks return false.
 */
package com.baidu.CPL.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 * 
 */
public class NetworkUtil {

    /**
     * 判定当前网络是否是可用的
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = NetworkUtil.getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * 判定当前网络是否是Wi-Fi
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = NetworkUtil.getActiveNetworkInfo(context);
        // Wi-Fi requires the active network to be available and of Wi-Fi type, so an active mobile
        // connection returns false.
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns null when the context is null.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo info = null;
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = conn.getActiveNetworkInfo();
        }
        return info;
    }

}
