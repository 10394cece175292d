/*
 * Shows a page that checks the server for a newer app version. A loading layout shows first, and
 * the version request starts from onCreateView. The callback either shows the update details or
 * closes the page with a toast. The stored updateInfo is read later by the update button's
 * listener.
 */
package com.norvania.coolplay.ui.user.apps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.AppUpdateManager;
import com.norvania.coolplay.download.EventTracker;
import com.norvania.coolplay.model.UpdateInfo;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.ActionBarFragment;
import com.norvania.coolplay.view.a.Toasts;

public class CheckUpdateFragment extends ActionBarFragment {
	/**
	 * UpdateInfo
	 */
	UpdateInfo updateInfo;
	/**
	 * Visible from bindViews until an update is found.
	 */
	private View loadingLayout;
	/**
	 * Hidden until showUpdateInfo finds a newer version.
	 */
	private View updateableLayout;
	private TextView contentText;

	/**
	 * Every exit path ends here: no update, fetch failure, update or cancel. Nothing happens when
	 * getActivity() returns null.
	 */
	void close() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.getSupportFragmentManager().popBackStack();
		}
	}
	
	void startUpdate(Context context, UpdateInfo info) {
        // Missing info, an empty version or an empty download URL all count as no update.
        if (info == null || TextUtils.isEmpty(info.version) || TextUtils.isEmpty(info.downloadUrl)) {
            close();
            Toasts.showResource(R.string.none_updateable);
        } else {
            // Shows the prompt only when the remote version is newer than the installed one, as
            // judged by the update manager.
            if (AppUpdateManager.getInstance().isNewerVersion(context, info.version)) {
                showUpdateInfo(info);
            } else {
                close();
                Toasts.showResource(R.string.none_updateable);
            }
        }
	}
	
	/**
	 * 显示有更新的状态
	 */
	private void showUpdateInfo(UpdateInfo info) {
		updateInfo = info;
		loadingLayout.setVisibility(View.GONE);
		updateableLayout.setVisibility(View.VISIBLE);

		String content = info.content;
		// With empty content the text view keeps its layout default.
		if (!TextUtils.isEmpty(content)) {
			contentText.setText(Html.fromHtml(content));
		}
	}
	
	private void bindViews(View view) {
		loadingLayout = view.findViewById(R.id.loading_layout);
		updateableLayout = view.findViewById(R.id.updateable_layout);
		contentText = (TextView) view.findViewById(R.id.update_content);
		
		// Starts in the loading state, so the callback only has to switch layouts.
		loadingLayout.setVisibility(View.VISIBLE);
		updateableLayout.setVisibility(View.GONE);
	}
	
	private void bindButtons(View view) {
		CheckUpdateClickListener clickListener = new CheckUpdateClickListener(this);
		
		view.findViewById(R.id.update_btn).setOnClickListener(clickListener);
		view.findViewById(R.id.cancel_btn).setOnClickListener(clickListener);
	}
	
	private void checkForUpdate(Context context) {
		ApiClient.fetchVersion(context, new CheckUpdateCallback(this, context));
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventTracker.trackPageView(inflater.getContext(), "检查更新");
		// Inflated with no parent, so the layout params below are set by hand to fill and center.
		View view = inflater.inflate(R.layout.setting_check_update_main,null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
		
		bindViews(view);
		bindButtons(view);
		
		// The request starts only after views and buttons are bound, because its callback writes
		// to those views.
		checkForUpdate(getActivity());
		return view;
	}
}
