package com.norvania.coolplay.install;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Reports whether the device's active network is Wi-Fi, returning 1 for Wi-Fi and 2 for everything
 * else.
 */
public class NetworkUtils {

    /**
     * 获取当前联网类型
     * @return 1为wifi，否则为2
     */
    public static int getNetworkType(Context context){
	// 检测wifi网络是否化打开
	ConnectivityManager connManager = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
	// No ConnectivityManager or no active network also counts as 2, so isWifiConnected is then
	// false.
	if (connManager != null && connManager.getActiveNetworkInfo() != null &&
		connManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
	    return 1;
	} else {
	    return 2;
	}
    }
    
    /**
     * 是否已连接到wifi
     */
    public static boolean isWifiConnected(Context context){
	return getNetworkType(context) == 1;
    }
    
}
