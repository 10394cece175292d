/*
 * Handles task-list replies for TaskListDialog: a fresh load replaces taskList, and a load-more
 * appends its records. Each reply ends the loading state, sets load-more on or off and refreshes
 * the views. A failed fresh load shows the dialog's fail message, and a failed load-more shows a
 * toast.
 */
package com.baidu.CPL.dialog;

import com.baidu.tongbao.bean.TaskList;
import com.baidu.tongbao.web.ErrorEnum;
import com.baidu.tongbao.web.OnReceiveListener;

class TaskListReceiver implements OnReceiveListener {
	final TaskListDialog dialog;

	TaskListReceiver(TaskListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSucceed(Object obj) {
		onTasksReceived((TaskList) obj);
	}

	public void onTasksReceived(TaskList newTaskList) {
		dialog.hideLoading();
		dialog.listView.stopLoadMore();
		if (dialog.loadingMore) {
			dialog.loadingMore = false;
			if (newTaskList != null && newTaskList.records != null) {
				dialog.taskList.records.addAll(newTaskList.records);
			}
		} else {
			dialog.taskList = newTaskList;
		}
		// Load-more stays on only while records remain; count 45 with 20 held turns it on, and 45
		// of 45 or a count of 0 turns it off.
		dialog.listView
				.setPullLoadEnable(dialog.taskList == null || dialog.taskList.records == null || dialog.taskList.count == 0
						|| (dialog.taskList.count != 0 && dialog.taskList.count == dialog.taskList.records.size()) ? false : true);
		dialog.updateViews();
	}

	@Override
	public void onError(ErrorEnum error) {
		dialog.hideLoading();
		if (!dialog.loadingMore) {
			dialog.setFailMessage(error.message);
		} else {
			ToastUtil.show(dialog.getContext(), error.message);
		}
		// Cleared on error as well, so the next request enters the loading state again.
		dialog.loadingMore = false;
		dialog.listView.stopLoadMore();
	}
}
