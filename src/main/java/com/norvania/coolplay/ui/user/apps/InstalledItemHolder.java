/*
 * Caches the views of one installed-app row and fills them from an AppInfo on each bind. It
 * records the row's position for the click listeners that InstalledAdapter attaches. For a
 * non-null item, the download button is set to the UNINSTALL state after bindApp.
 */
package com.norvania.coolplay.ui.user.apps;

import android.graphics.Bitmap;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.install.UnitUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;

class InstalledItemHolder {

    ViewGroup container;
    ImageView iconView;
    TextView nameView;
    TextView sizeView;
    TextView versionView;

    ProgressButton downloadButton;
    ViewGroup actionBarLayout;
    Button openButton;
    Button systemPageButton;

    /**
     * Current adapter position of the row; listeners read it at click time instead of capturing
     * it.
     */
    int position;

    InstalledItemHolder(View convertView, InputFilter[] inputFilters) {
        container = (ViewGroup) convertView.findViewById(R.id.content_layout);

        iconView = (ImageView) convertView.findViewById(R.id.icon);
        nameView = (TextView) convertView.findViewById(R.id.name);
        sizeView = (TextView) convertView.findViewById(R.id.size);
        versionView = (TextView) convertView.findViewById(R.id.version_txt);
        if (inputFilters != null) {
            versionView.setFilters(inputFilters);
        }

        actionBarLayout = (ViewGroup) convertView.findViewById(R.id.actionbar_layout);
        openButton = (Button) convertView.findViewById(R.id.action_open_btn);
        systemPageButton = (Button) convertView.findViewById(R.id.action_syspage_btn);

        downloadButton = (ProgressButton) convertView.findViewById(R.id.download);
        // InstalledAdapter.getView replaces this tag with the holder itself right after
        // construction.
        convertView.setTag(R.id.viewholder, downloadButton);

    }

    void bind(int position, AppInfo item, Bitmap defaultBitmap, boolean isShow) {
        // Stored even when item is null, so listeners still see the row's current position.
        this.position = position;
        actionBarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (item != null) {
            // The app's own drawable is preferred; the shared default bitmap covers apps without
            // one and clears a recycled row's old icon.
            if (item.icon != null) {
                iconView.setImageDrawable(item.icon);
            } else {
                iconView.setImageBitmap(defaultBitmap);
            }
            nameView.setText(item.name == null ? "" : item.name);
            Long size = item.getSize();
            sizeView.setText(size == null ? "" : UnitUtils.formatBytes(size));
            // The version field shows item.versionCode, the installed version name.
            versionView.setText(item.versionCode == null ? "" : item.versionCode);

            downloadButton.bindApp(item);
            downloadButton.setTag(item.downloadUrl);
            // Set after bindApp, so the button ends in the UNINSTALL state on this screen.
            downloadButton.setState(DownloadStatus.UNINSTALL.code);
        }
    }
}
