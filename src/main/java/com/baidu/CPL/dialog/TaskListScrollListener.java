/*
 * Connects XListView's load-more gesture to TaskListDialog. The dialog keeps pull refresh off, so
 * onRefresh does nothing.
 */
package com.baidu.CPL.dialog;

import com.baidu.tongbao.xlistview.XListView;

class TaskListScrollListener implements XListViewListener {

	final TaskListDialog dialog;

	TaskListScrollListener(TaskListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onRefresh(XListView xlv) {

	}

	@Override
	public void onLoadMore(XListView xlv) {
		// Set before the request so that loadTasks skips the loading state and TaskListReceiver
		// appends. The offset is the number of records held, so 20 loaded asks from 20.
		dialog.loadingMore = true;
		dialog.loadTasks(dialog.taskList.records.size(), 20);
	}

}
