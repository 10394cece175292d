/*
 * Receives every task state or progress change the manager reports.
 */
package com.norvania.coolplay.download;

import com.norvania.coolplay.model.AppInfo;

public interface DownloadTaskObserver {

    void onTaskChanged(AppInfo app);

}
