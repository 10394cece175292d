/*
 * Redraws the update list whenever the count of updates changes.
 */
package com.norvania.coolplay.ui.user.apps;

import com.norvania.coolplay.download.UpdateCountListener;

class UpdateRefreshListener implements UpdateCountListener {
	final UpdateableFragment fragment;
	UpdateRefreshListener(UpdateableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCountChanged(int count) {
		// The count value is ignored; the adapter reads its own data.
		fragment.adapter.notifyDataSetChanged();
	}
}
