/*
 * Supplies TaskListDialog's XListView with one row per task and draws each row's state icon and
 * background from the task status and the login flag. The dialog pushes data in through setTasks
 * and setLoggedIn from updateViews, and TaskItemClickListener reads rows back through getTask.
 */
package com.baidu.CPL.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tongbao.bean.Task;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {
	
	/**
	 * Starts empty so that getCount is 0 before the first setTasks.
	 */
	private List<Task> tasks = new ArrayList<Task>();;
	private boolean loggedIn = false;
	
	public Task getTask(int position){
		return tasks.get(position);
	}
	
	/**
	 * Keeps the given list by reference, so records later appended to the dialog's
	 * taskList.records belong to this list too. A null list counts as empty in getCount.
	 */
	public void setTasks(List<Task> tasks){
		this.tasks = tasks;
		notifyDataSetChanged();
	}
	
	/**
	 * Does not redraw by itself; updateViews follows it with setTasks, which notifies the list,
	 * but only once a task list has loaded.
	 */
	public void setLoggedIn(boolean loggedIn){
		this.loggedIn = loggedIn;
	}

	@Override
	public int getCount() {
		return tasks==null?0:tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return getTask(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the records change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TaskItemViewHolder holder = null;
		// Resources are looked up by name through ResourceLoader. The holder caches the row views
		// so recycled rows skip findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceLoader.getLayoutId(parent.getContext(), "layout_tongbao_tasklist_item"), null);
			holder = new TaskItemViewHolder();
			holder.taskNameView= (TextView) convertView.findViewById(ResourceLoader.getId(parent.getContext(), "tongbao_task_name_tv"));
			holder.integralView= (TextView) convertView.findViewById(ResourceLoader.getId(parent.getContext(), "tongbao_task_integral_tv"));
			holder.explainView= (TextView) convertView.findViewById(ResourceLoader.getId(parent.getContext(), "tongbao_task_explain_tv"));
			holder.stateView=(ImageView) convertView.findViewById(ResourceLoader.getId(parent.getContext(), "tongbao_task_state_iv"));
			holder.backgroundView=(RelativeLayout) convertView.findViewById(ResourceLoader.getId(parent.getContext(), "tongbao_task_bg_rl"));
			convertView.setTag(holder);
		}else{
			holder= (TaskItemViewHolder) convertView.getTag();
		}
		
		// Logged out, every row gets tongbao_task_no_login whatever its status. Logged in, status
		// 0 gets tongbao_task_get with the selector background, status 2 gets
		// tongbao_task_getting, and any other value gets tongbao_task_geted.
		if(loggedIn){
			if(getTask(position).status ==0){//待领取
				holder.stateView.setBackgroundResource(ResourceLoader.getDrawableId(parent.getContext(), "tongbao_task_get"));
				holder.backgroundView.setBackgroundResource(ResourceLoader.getDrawableId(parent.getContext(), "tongbao_tasklist_item_bg_selector"));
				// This branch runs only when logged in, so the icon is always enabled here.
				holder.stateView.setEnabled(loggedIn);
			}else if(getTask(position).status ==2){//领取中
				holder.backgroundView.setBackgroundResource(ResourceLoader.getDrawableId(parent.getContext(), "tongbao_tasklist_item_enabled_bg"));
				holder.stateView.setBackgroundResource(ResourceLoader.getDrawableId(parent.getContext(), "tongbao_task_getting"));
			}else{
				holder.backgroundView.setBackgroundResource(ResourceLoader.getDrawableId(parent.getContext(), "tongbao_tasklist_item_enabled_bg"));
				holder.stateView.setBackgroundResource(ResourceLoader.getDrawableId(parent.getContext(), "tongbao_task_geted"));
			}
		}else{
			holder.backgroundView.setBackgroundResource(ResourceLoader.getDrawableId(parent.getContext(), "tongbao_tasklist_item_enabled_bg"));
			holder.stateView.setBackgroundResource(ResourceLoader.getDrawableId(parent.getContext(), "tongbao_task_no_login"));//未登录
		}
		holder.taskNameView.setText(getTask(position).taskName);
		// Builds the label from the point field; for example, point 5 gives "+5 通宝".
		holder.integralView.setText("+"+getTask(position).point+" 通宝");
		holder.explainView.setText(getTask(position).description);
		return convertView;
	}

}
