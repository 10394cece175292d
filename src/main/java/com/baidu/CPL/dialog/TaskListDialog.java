/*
 * Shows a full-height dialog of tasks fetched through BaiTongApi, with load-more paging, task
 * redemption and the user's point total. The constructor inflates the layout, wires the helper
 * listeners and requests the first 20 tasks. applyWindowSize reads the login state, requests
 * points, refreshes the views and registers the receiver. Replies reach TaskListReceiver,
 * PointsReceiver and UserIntegralReceiver, which write into the package-private fields and call
 * updateViews.
 */
package com.baidu.CPL.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tongbao.bean.TaskList;
import com.baidu.tongbao.xlistview.XListView;

public class TaskListDialog extends LoadingDialog {

	/**
	 * loadingMore marks a load-more request in flight. It decides whether loadTasks enters the
	 * loading state and whether TaskListReceiver appends or replaces.
	 */
	boolean loggedIn = false, loadingMore = false;
	/**
	 * Null until the first task reply arrives; a fresh load replaces it and a load-more extends
	 * its records.
	 */
	TaskList taskList;
	TaskListAdapter adapter;
	XListView listView;

	private View.OnClickListener clickListener = new DialogButtonClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new TaskItemClickListener(this);
	private XListViewListener listListener = new TaskListScrollListener(this);
	private BroadcastReceiver receiver;

	public TaskListDialog(Context context) {
		super(context, ResourceLoader.getStyleId(context, "FullHeightDialog"));
		initTaskListView();
	}

	/**
	 * offset counts the records already held, so offset 20 with count 20 asks for the second page
	 * of 20.
	 */
	void loadTasks(int offset, int count) {
		// Only fresh loads enter the loading state; load-more requests, flagged by
		// TaskListScrollListener, do not.
		if (!loadingMore) {
			showLoading();
		}
		long appid = AdRequestManager.getInstance().getAppId(getContext());
		String channel=AdRequestManager.getInstance().getChannel(getContext());
		BaiTongApi.getTaskList(getContext(), appid, DeviceInfo.getDeviceId(getContext()), channel, offset, count,
				new TaskListReceiver(this));
	}

	/**
	 * Sends the task id with the session uid and a millisecond timestamp; PointsReceiver handles
	 * the reply.
	 */
	void redeemTask(long taskId, String point) {
		this.showLoading();
		String uid = SapiAccountManager.getInstance().getSession("uid");
		long appid = AdRequestManager.getInstance().getAppId(getContext());
		// The current time in milliseconds, as a string.
		String timestamp = System.currentTimeMillis() + "";
		BaiTongApi.gainPoint(getContext(), appid, DeviceInfo.getDeviceId(getContext()), taskId, timestamp, uid, 3,
				"android", new PointsReceiver(this));
	}

	private void initTaskListView() {
		setContentView(ResourceLoader.getLayoutId(getContext(), "layout_tongbao_tasklistdialog"));
		findViewById(ResourceLoader.getId(getContext(), "tongbao_close_btn")).setOnClickListener(clickListener);
		findViewById(ResourceLoader.getId(getContext(), "tongbao_help_btn")).setOnClickListener(clickListener);
		findViewById(ResourceLoader.getId(getContext(), "tongbao_login_btn")).setOnClickListener(clickListener);
		findViewById(ResourceLoader.getId(getContext(), "tongbao_integral_shop_btn")).setOnClickListener(clickListener);

		listView = (XListView) findViewById(ResourceLoader.getId(getContext(), "tongbao_tasklist_lv"));
		// Both pull gestures start off, and TaskListReceiver turns load-more on once a reply shows
		// that records remain.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		// Created here, registered in applyWindowSize and unregistered in onFocusLost, so these calls
		// must stay paired.
		receiver = new SilentShareReceiver(this);
		loadTasks(0, 20);
	}

	/**
	 * Swaps the account block and shop button against the login prompt and login button, then
	 * feeds the adapter the current login flag and records.
	 */
	final void updateViews() {
		findViewById(ResourceLoader.getId(getContext(), "tongbao_account_info_rl")).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		findViewById(ResourceLoader.getId(getContext(), "tongbao_integral_shop_btn")).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		findViewById(ResourceLoader.getId(getContext(), "tongbao_login_baidu_ll")).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		findViewById(ResourceLoader.getId(getContext(), "tongbao_login_btn")).setVisibility(loggedIn ? View.GONE : View.VISIBLE);//登录按钮

		// The adapter and its listeners are created on the first call only, so repeated refreshes
		// do not attach them again.
		if (adapter == null) {
			adapter = new TaskListAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
			listView.setXListViewListener(listListener);
		}
		adapter.setLoggedIn(loggedIn);
		if (taskList != null) {
			adapter.setTasks(taskList.records);
		}
	}

	/**
	 * Fetches the point total for the session uid without entering the loading state;
	 * UserIntegralReceiver fills in the name and points labels.
	 */
	private void requestUserPoints() {
		String uid = SapiAccountManager.getInstance().getSession("uid");
		long appid = AdRequestManager.getInstance().getAppId(getContext());
		BaiTongApi.getUserPoint(getContext(), appid, DeviceInfo.getDeviceId(getContext()), uid,
				new UserIntegralReceiver(this));
	}

	@Override
	protected void onRetry() {
		loadTasks(0, 20);
		if (loggedIn) {
			requestUserPoints();
		}
	}

	@Override
	public void applyWindowSize() {
		super.applyWindowSize();
		// The login state is read again on each call, so a login made since the last call shows up
		// here.
		loggedIn = SapiAccountManager.getInstance().isLogin();
		if (loggedIn) {
			requestUserPoints();
		}
		updateViews();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.baidu.intent.action.SILENT_SHARE");
		getContext().registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onFocusLost() {
		super.onFocusLost();
		getContext().unregisterReceiver(receiver);
	}

}
