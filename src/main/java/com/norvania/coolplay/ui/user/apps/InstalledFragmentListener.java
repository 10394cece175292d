/*
 * Updates the installed apps screen when InstalledAppManager reports a change: onChanged redraws
 * the list and rewrites the count in the title, while the add and remove callbacks do nothing.
 */
package com.norvania.coolplay.ui.user.apps;

import java.text.MessageFormat;

import com.norvania.coolplay.data.AppChangeListener;
import com.norvania.coolplay.model.AppInfo;

class InstalledFragmentListener implements AppChangeListener {

    final InstalledFragment fragment;

    InstalledFragmentListener(InstalledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAppAdded(AppInfo appInfo) {
    }

    @Override
    public void onAppRemoved(AppInfo appInfo) {
    }

    @Override
    public void onChanged() {
        fragment.adapter.notifyDataSetChanged();
        fragment.groupTitle.setText(MessageFormat.format("已安装( {0} )",
                fragment.adapter.getCount()));
    }
}
