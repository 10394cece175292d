package com.norvania.coolplay.ui.user.apps;

import java.util.List;

import com.norvania.coolplay.download.LoadListener;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ResultCode;

class UpdateDataListener implements LoadListener {
	final UpdateableFragment fragment;
	UpdateDataListener(UpdateableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStatusChanged(int status) {
		// The status code is turned into its message and shown as an error.
		fragment.showLoadingMessage(ResultCode.fromCode(status).message);
	}

	@Override
	public void onListsChanged(List<AppInfo> updates, List<AppInfo> ignores) {
		// The data is set before hideLoadingPage, so the list is filled when it appears.
		fragment.adapter.setData(updates, ignores);
		fragment.hideLoadingPage();
	}

}
