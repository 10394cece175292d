package com.norvania.coolplay.download;

import com.norvania.coolplay.model.AppInfo;

import java.util.List;

public interface LoadListener {
	void onListsChanged(List<AppInfo> list1, List<AppInfo> list2);
	void onStatusChanged(int status);
}
