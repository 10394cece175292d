/*
 * Base for tasks that react to connectivity broadcasts: registerNetworkReceiver registers a
 * ConnectivityReceiver built with this task, and subclasses override onNetworkChanged, which does
 * nothing here.
 */
package com.norvania.coolplay.download;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 响应网络事件的任务，需要重载onNetworkChanged方法
 */
public abstract class ConnectivityAwareTask {
    private ConnectivityReceiver connectivityReceiver;
    Object[] extras;

    protected void onNetworkChanged(Context context, NetworkInfo info, Object... obj) {
    }

    protected synchronized void registerNetworkReceiver(Context context) {
        // One receiver per task, created on the first call and reused afterwards.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(this);
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(connectivityReceiver, intentFilter);
        } catch (Exception e) {

        }
    }

}
