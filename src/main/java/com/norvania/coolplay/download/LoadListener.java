/*
 * Callback for changed update lists (updatable versus ignored apps) and for status codes.
 */
package com.norvania.coolplay.download;

import com.norvania.coolplay.model.AppInfo;

import java.util.List;

public interface LoadListener {
	void onListsChanged(List<AppInfo> updatable, List<AppInfo> ignored);
	void onStatusChanged(int status);
}
