/*
 * Holds the views of one row in the downloads list and fills them from an AppInfo, either as a
 * running download with progress and remaining size or as a history entry with size and version.
 * The constructor looks up every view once from an inflated row. bind then sets the row for a
 * group and child position. bindDownloadState later refreshes only the progress texts and the
 * button while the same app stays bound. Group 0 rows in bind and every bindDownloadState call go
 * through updateDownloadProgress, so progress text is built one way.
 */
package com.norvania.coolplay.ui.user.apps;

import android.graphics.Bitmap;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.install.UnitUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;

class DownloadItemHolder {

    ViewGroup contentLayout;
    ImageView iconView;
    TextView nameView;
    TextView sizeView;
    TextView versionView;
    TextView downloadTipView;
    TextView remainSizeView;
    ProgressBar progressBar;
    ViewGroup historyLayout;
    ViewGroup downloadingLayout;

    ProgressButton downloadButton;
    ViewGroup actionBarLayout;
    Button deleteButton;

    int child;
    int group;

    DownloadItemHolder(View view, InputFilter[] inputFilters) {
        contentLayout = (ViewGroup) view.findViewById(R.id.content_layout);

        iconView = (ImageView) view.findViewById(R.id.icon);
        nameView = (TextView) view.findViewById(R.id.name);
        sizeView = (TextView) view.findViewById(R.id.size);
        versionView = (TextView) view.findViewById(R.id.version_txt);
        // A null array leaves the version view with whatever filters the layout gives it.
        if (inputFilters != null) {
            versionView.setFilters(inputFilters);
        }

        downloadTipView = (TextView) view.findViewById(R.id.download_tip);
        remainSizeView = (TextView) view.findViewById(R.id.remain_size);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        historyLayout = (ViewGroup) view.findViewById(R.id.history_layout);
        downloadingLayout = (ViewGroup) view.findViewById(R.id.downloading_layout);
        downloadButton = (ProgressButton) view.findViewById(R.id.download);
        view.setTag(R.id.viewholder, downloadButton);
        actionBarLayout = (ViewGroup) view.findViewById(R.id.actionbar_layout);
        deleteButton = (Button) view.findViewById(R.id.action_delete_btn);
    }

    private void updateDownloadProgress(AppInfo item) {
        progressBar.setProgress((int) item.downloadProgress);
        String text = DownloadStatus.fromCode(item.downloadState).label;
        // Only a failed download appends item.label after a colon, so a status label X and
        // item.label Y show as X:Y.
        if (item.downloadState == DownloadStatus.FAILED.code) {
            text += ":" + item.label;
        }
        downloadTipView.setText(text);

        // Remaining bytes are total minus downloaded: 10,485,760 total and 4,194,304 downloaded
        // leave 6,291,456, which UnitUtils.formatBytes turns into the size shown after the fixed
        // prefix.
        long remain = item.totalBytes - item.downloadedBytes;
        // Exactly zero remaining shows a fixed verification text instead of a size.
        if (remain == 0) {
            remainSizeView.setText("正在校验文件");
        } else {
            String themain = UnitUtils.formatBytes(remain);
            remainSizeView.setText("剩余:" + themain);
        }
    }

    void bind(int group, int child, AppInfo item, Bitmap defaultBitmap, boolean isShow) {
        this.group = group;
        this.child = child;
        actionBarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

        // group 0 lists running downloads, the other group the download history
        downloadingLayout.setVisibility(group == 0 ? View.VISIBLE : View.GONE);
        historyLayout.setVisibility(group == 0 ? View.GONE : View.VISIBLE);
        // Group 0 gets the cancel-download text, and every other group gets the delete-file text.
        String deleteTxt = "删除文件";
        if (group == 0) {
            deleteTxt = "取消下载";
        }
        deleteButton.setText(deleteTxt);

        // With a null item, only the two indices and the group layout change, and the other views keep
        // what they showed before.
        if (item != null) {
            // The default icon is set first, so a recycled row does not keep the previous app's
            // icon while ImageLoader loads the new one, or when iconUrl is null.
            iconView.setImageBitmap(defaultBitmap);
            if (item.iconUrl != null) {
                ImageLoader.getInstance()
                        .displayImage(item.iconUrl, iconView);
            }
            nameView.setText(item.name == null ? "" : item.name);
            if (group == 0) {
                updateDownloadProgress(item);
            } else {
                Long size = item.getSize();
                sizeView.setText(size == null ? "" : UnitUtils.formatBytes(size));
                versionView.setText(item.version == null ? "" : item.version);
            }
            downloadButton.bindApp(item);
            // The download URL tag lets observers find this button with findViewWithTag for
            // in-place updates.
            downloadButton.setTag(item.downloadUrl);
        }
    }

    /**
     * Refreshes progress text and button state without touching the icon, the name or the layouts.
     */
    void bindDownloadState(AppInfo appInfo) {
        updateDownloadProgress(appInfo);
        downloadButton.applyAppState(appInfo);
    }
}
