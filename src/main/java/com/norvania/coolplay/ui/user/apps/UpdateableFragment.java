/*
 * Shows the apps with updates and the ignored apps in an expandable list. The first onCreateView
 * builds the list, sets the data callback and starts an update check. Count and download listeners
 * are added only while the fragment is resumed. The data callback is cleared in onDestroy.
 */
package com.norvania.coolplay.ui.user.apps;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.download.LoadListener;
import com.norvania.coolplay.download.UpdateChecker;
import com.norvania.coolplay.download.UpdateCountListener;
import com.norvania.coolplay.ui.common.ActionBarFragment;

public class UpdateableFragment extends ActionBarFragment {
	
	/**
	 * The list listeners reach this package-visible field to redraw or fill the list.
	 */
	AppUpdateAdapter adapter;
	ExpandableListView listView;
	private LoadListener updateListener;
	private UpdateCountListener refreshListener;
	private DownloadTaskObserver downloadListener;
    private View rootView;

    /**
     * The data callback is set right away. The count and download listeners are registered only
     * between onResume and onPause.
     */
    private void initListeners() {
		downloadListener = createDownloadListener();
		refreshListener = createRefreshListener();
		updateListener = createUpdateListener();
		
		UpdateChecker.getInstance().setCallback(updateListener);
		UpdateChecker.getInstance().checkUpdates(getActivity());
	}

	/**
	 * 创建监听器
	 */
	private LoadListener createUpdateListener() {
		return new UpdateDataListener(this);
	}
	
	private UpdateCountListener createRefreshListener() {
		return new UpdateRefreshListener(this);
	}
	
	private DownloadTaskObserver createDownloadListener() {
		return new DownloadItemListener(this);
	}
	
	/**
	 * 显示
	 */
	private void initListView() {
		listView = (ExpandableListView) rootView.findViewById(R.id.update_listView);
		adapter = new AppUpdateAdapter(getActivity(), listView);
		listView.setAdapter(adapter);
		// Both groups start expanded, so updates and ignored apps are all visible.
		listView.expandGroup(0);
		listView.expandGroup(1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The loading page is shown on every view creation, even when the cached root view is
        // reused.
        showLoadingPage();
        // The root view is kept across view recreation, so the list and listeners are set up only
        // once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.setting_updateable_main,null);
            initListView();
            initListeners();
        }
		return rootView;
	}
	
	@Override
	public void onLoadingRetry(Context context) {
		// Retry just runs the check again; results arrive through the callback set in
		// initListeners.
		UpdateChecker.getInstance().checkUpdates(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		UpdateChecker.getInstance().addListener(refreshListener);
		AppDownloadManager.getInstance().addListener(downloadListener);
	}
	
	@Override
	public void onPause() {
		// Removes exactly what onResume added.
		UpdateChecker.getInstance().removeListener(refreshListener);
		AppDownloadManager.getInstance().removeListener(downloadListener);
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Clears the data callback set in initListeners so the checker stops calling this
		// fragment.
		UpdateChecker.getInstance().clearCallback();
		super.onDestroy();
	}
}
