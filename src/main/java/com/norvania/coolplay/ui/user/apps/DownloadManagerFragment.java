/*
 * Shows running and finished downloads in one two-group expandable list and keeps it current while
 * the screen is in front. The root view, adapter and observer are built on the first onCreateView
 * and reused after that. onResume registers the observer with AppDownloadManager and onPause
 * removes it, so task callbacks reach the list only while the fragment is resumed.
 */
package com.norvania.coolplay.ui.user.apps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.ActionBarFragment;

import java.util.List;

public class DownloadManagerFragment extends ActionBarFragment {

    private View rootView;
    private DownloadTaskObserver listener;
    ExpandableListView listView;
    DownloadListAdapter adapter;

    private void initListener() {
        listener = createListener();
    }

    private DownloadTaskObserver createListener() {
        return new DownloadManagerListener(this);
    }

    private void initViews() {
        listView = (ExpandableListView) rootView.findViewById(R.id.download_listView);

        List<AppInfo> downloadings = AppDownloadManager.getInstance().getDownloadingTasks();
        List<AppInfo> historys = AppDownloadManager.getInstance().getHistoryTasks();
        adapter = new DownloadListAdapter(getActivity(), downloadings, historys, listView);
        listView.setAdapter(adapter);
        // Both groups start expanded, so running downloads and history are visible without a tap.
        listView.expandGroup(0);
        listView.expandGroup(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached root, so the adapter and listener keep their state when
        // the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.setting_download_manager, null);
            initViews();
            initListener();

        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs onCreateView to have run first, since both listener and adapter are created there.
        AppDownloadManager.getInstance().addListener(listener);
        // Redraws the rows so that changes made while paused, when no callbacks arrived, show up.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onPause() {
        // Callbacks stop here until onResume registers the listener again.
        AppDownloadManager.getInstance().removeListener(listener);
        super.onPause();
    }
}
