/*
 * On click, builds a share text from the shown app's name, writes it into the app's brief, and
 * opens the share dialog for that app.
 */
package com.norvania.coolplay.ui.detail;

import android.view.View;

import com.norvania.coolplay.ui.dialog.ShareDialog;

class ShareClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    ShareClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.appInfo == null) {
            return;
        }
        // 分享应用
        activity.appInfo.brief = String.format("我在【星游坊】发现一款很不错的应用【%s】，赶紧下载体验一下吧！安卓版", activity.appInfo.name);
        // Because brief is changed in place, the activity's appInfo still holds the share text
        // after the dialog closes.
        ShareDialog.showShareDialog(activity.getSupportFragmentManager(), activity.appInfo);
    }
}
