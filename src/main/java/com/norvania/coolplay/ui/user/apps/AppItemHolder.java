/*
 * Caches the views of one update-list row and fills them from an AppInfo. It records the row's
 * group and child so click handlers and progress updates can find the app again. Group 0 rows show
 * the download button and the ignore action. Other groups show the restore action.
 */
package com.norvania.coolplay.ui.user.apps;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.view.ProgressButton;

/**
 * Holds the views of one row in the update list. Only group 0 versus any other value changes
 * the layout.
 */
class AppItemHolder {

	ViewGroup contentLayout;
	ImageView icon;
	TextView name;
	TextView versionText;
	TextView newestVersionText;
	View verticalView;
	ProgressButton downloadButton;
	
	ViewGroup actionbarLayout;
	Button changeButton;
	Button detailButton;
	
	/**
	 * The group index of the row as last bound; updateDownload checks it to tell whether the
	 * button is bound.
	 */
	int group; // update/ignore
	/**
	 * The child position within the group as last bound.
	 */
	int child;
	
	AppItemHolder(View view) {
		contentLayout = (ViewGroup) view.findViewById(R.id.content_layout);
		icon = (ImageView) view.findViewById(R.id.icon);
		name = (TextView) view.findViewById(R.id.name);
		versionText = (TextView) view.findViewById(R.id.version_txt);
		newestVersionText = (TextView) view.findViewById(R.id.newest_version_txt);
		verticalView = view.findViewById(R.id.vertical_view);
		downloadButton = (ProgressButton) view.findViewById(R.id.download);
		// Puts the download button under the viewholder key on the row view.
		view.setTag(R.id.viewholder, downloadButton);
		
		actionbarLayout = (ViewGroup) view.findViewById(R.id.actionbar_layout);
		changeButton = (Button) view.findViewById(R.id.action_change_btn);
		detailButton = (Button) view.findViewById(R.id.action_detail_btn);
	}
	
	/**
	 * For example, bind(1, 3, app, icon, false) hides the action bar and the vertical divider,
	 * labels the change button "还原" with the restore drawable, and leaves the download button
	 * unbound.
	 */
	void bind(int group, int child, AppInfo appInfo, Bitmap defaultIcon, boolean selected) {
		this.group = group;
		this.child = child;
		// Only the selected row shows its action bar with the change and detail buttons.
		actionbarLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
		verticalView.setVisibility((group == 0 ? View.VISIBLE : View.GONE));
		
		// Group 0 offers "忽略" with the ignore drawable; any other group offers "还原" with the
		// restore drawable.
		String text = (group == 0 ? "忽略" : "还原");
		changeButton.setText(text);
		Drawable drawable = changeButton.getContext().getResources()
				.getDrawable(group == 0 ? R.drawable.item_ignore_selector : R.drawable.item_restore_selector);
		changeButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		
		// With null appInfo only the group-dependent parts change, so a recycled row keeps its
		// old icon and texts.
		if (appInfo != null) {
			AppClickBinder.bindAppDetail(detailButton, appInfo);
			if (appInfo.icon != null) {
				icon.setImageDrawable(appInfo.icon);
			} else {
				// Uses the shared default bitmap when the app has no icon of its own.
				icon.setImageBitmap(defaultIcon);
			}
			name.setText((appInfo.name == null ? "" : appInfo.name));
			// The installed-version text shows appInfo.key, and the newest-version text shows
			// appInfo.version.
			versionText.setText((appInfo.key == null ? "" : appInfo.key));
			newestVersionText.setText((appInfo.version == null ? "" : appInfo.version));
			
			if (group == 0) {
				downloadButton.bindApp(appInfo);
				// Tagging the button with its download URL lets progress updates find it with
				// findViewWithTag.
				downloadButton.setTag(appInfo.downloadUrl);
			}
		}
	}
	
	void updateDownload(AppInfo appInfo) {
		// Only rows with group 0 have a bound download button.
		if (group == 0) {
			downloadButton.applyAppState(appInfo);
		}
	}
	
}
