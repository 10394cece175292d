/*
 * Click handler on an installed-app row; it opens that app's settings page through AppUtils.
 */
package com.norvania.coolplay.ui.user.apps;

import android.view.View;

import com.norvania.coolplay.install.AppUtils;

class InstalledItemSettingsListener implements View.OnClickListener {

    /**
     * getItemAt must have an entry at the holder's position when the click arrives.
     */
    final InstalledAdapter adapter;
    private final InstalledItemHolder holder;

    InstalledItemSettingsListener(InstalledAdapter adapter, InstalledItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Opens the settings page of the app at the holder's current position, looked up at click
        // time.
        String packageName = this.adapter.getItemAt(this.holder.position).packageName;
        AppUtils.openAppSettings(v.getContext(), packageName);
    }
}
