/*
 * Wraps one app summary panel of NewsDetailActivity, found by layout id, showing icon, name,
 * rating, size, type and a download ProgressButton. bind fills it from an AppInfo. bindButton and
 * rebindButton keep the button in step with download state, and they use the AppInfo tagged on the
 * button under R.id.tag_app to know which app the panel shows.
 */
package com.norvania.coolplay.ui.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.install.UnitUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;
import com.norvania.coolplay.view.StarBar;

class AppInfoPanel {

    final NewsDetailActivity activity;

    /**
     * Children are looked up inside root, so two panels built from the same layout in one activity
     * each resolve their own views.
     */
    public AppInfoPanel(NewsDetailActivity activity, int resId) {
        this.activity = activity;
        root = activity.findViewById(resId);
        // 应用
        icon = (ImageView) root.findViewById(R.id.iv_app_icon);
        nameView = (TextView) root.findViewById(R.id.tv_app_name);
        starBar = (StarBar) root.findViewById(R.id.app_star);
        sizeView = (TextView) root.findViewById(R.id.tv_app_size);
        typeView = (TextView) root.findViewById(R.id.tv_app_type);

        downloadButton = (ProgressButton) root.findViewById(R.id.progressButton);
    }

    View root;

    private ImageView icon;

    private TextView nameView;

    private StarBar starBar;

    private TextView sizeView;

    private TextView typeView;

    private ProgressButton downloadButton;

    public void rebindButton() {
        // No tag means nothing has been bound yet, so there is nothing to refresh.
        AppInfo info = (AppInfo) downloadButton.getTag(R.id.tag_app);
        if (info != null) {
            downloadButton.bindApp(info);
        }
    }

    public void setVisibility(int visibility) {
        root.setVisibility(visibility);
    }

    /**
     * info must be non-null. The size is formatted from bytes; an unknown size shows empty.
     */
    public void bind(AppInfo info) {
        ImageLoader.getInstance().displayImage(info.iconUrl, icon);
        nameView.setText(info.name);
        starBar.setRating(info.getStar());
        String formatBytes = info.getSize() == null ? "" : UnitUtils.formatBytes(info.getSize());
        sizeView.setText(formatBytes);
        typeView.setText(info.typeName);
        downloadButton.bindApp(info);
    }

    public int getVisibility() {
        return root.getVisibility();
    }

    public void bindButton(AppInfo info) {
        AppInfo app = (AppInfo) downloadButton.getTag(R.id.tag_app);
        // Updates the button only when the changed task's package matches this panel's app;
        // changes for other packages are ignored.
        if (app != null && TextUtils.equals(info.packageName, app.packageName))
            downloadButton.applyAppState(info);
    }
}
