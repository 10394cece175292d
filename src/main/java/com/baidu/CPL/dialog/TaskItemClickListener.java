/*
 * Handles taps on task rows: logged-in users redeem a task whose status is 0, other statuses do
 * nothing, and logged-out users get a login dialog.
 */
package com.baidu.CPL.dialog;

import android.view.View;
import android.widget.AdapterView;

class TaskItemClickListener implements AdapterView.OnItemClickListener{
	final TaskListDialog dialog;

	 TaskItemClickListener(TaskListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(dialog.loggedIn){
			// The list position runs one ahead of the adapter index, so position 1 reads task 0.
			if(dialog.adapter.getTask(position-1).status==0){
				dialog.redeemTask(dialog.adapter.getTask(position-1).taskId, dialog.adapter.getTask(position-1).point);
			}
		}else{
			new LoginDialog(dialog.getContext(), null).show();
		}
		
	}
}
