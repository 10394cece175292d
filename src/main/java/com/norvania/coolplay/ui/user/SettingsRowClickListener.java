/*
 * Dispatches clicks on the settings screen by view id. Toggle rows forward the tap to their
 * switch, the two count buttons adjust the download count through the fragment, and the remaining
 * rows open pages through PageNavigator or start clearing the cache. Every branch works on the
 * shared SettingsFragment, reading and writing its cacheSizeText and clearCacheTask fields, so
 * that fragment's views must exist before the first click.
 */
package com.norvania.coolplay.ui.user;

import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.PageNavigator;
import com.norvania.coolplay.view.ToggleButton;

/**
 * Handles taps on the settings rows and buttons of SettingsFragment.
 */
class SettingsRowClickListener implements View.OnClickListener {
	/**
	 * Fragment whose views, fields and methods all the branches use.
	 */
	final SettingsFragment settings;

	SettingsRowClickListener(SettingsFragment settings) {
		this.settings = settings;
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wifi_download:
            case R.id.wifi_image:
            case R.id.auto_install:
            case R.id.auto_deleted:
            case R.id.download_sounds:
            case R.id.root_install:
            case R.id.update_notice:
                // Each toggle row must be a ViewGroup whose second child (index 1) is the
                // ToggleButton. performClick sends the tap through the same path as tapping the
                // button itself.
                ToggleButton toggle = (ToggleButton) ((ViewGroup) view)
                        .getChildAt(1);
                toggle.performClick();
                break;
            case R.id.download_count_decrease_btn:
                // false for the decrease button and true for the increase button.
                settings.changeDownloadCount(false);
                break;
            case R.id.download_count_increase_btn:
                settings.changeDownloadCount(true);
                break;
            case R.id.check_update_version:
                // The fragment manager comes from the fragment's activity, so the fragment must be
                // attached when this runs.
                PageNavigator.showCheckUpdateFragment(settings.getActivity().getSupportFragmentManager());
                break;
            case R.id.clear_cache:
                // This text stays until ClearCacheTask.onPostExecute writes the new size.
                settings.cacheSizeText.setText("清除中..");
                // A single ClearCacheTask is created on first use and reused on later clicks.
                if (settings.clearCacheTask == null) {
                    settings.clearCacheTask = new ClearCacheTask(settings);
                }
                settings.clearCacheTask.execute("clearCacheTask", false, view);
                break;
            case R.id.contact_us:
                // Both pages are opened with the fragment itself rather than its activity.
                PageNavigator.openFeedbackPage(settings);
                break;
            case R.id.about_us:
                PageNavigator.openAboutPage(settings);
                break;
        }
    }

}
