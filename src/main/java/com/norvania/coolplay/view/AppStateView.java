/*
 * A clickable row that shows an app's download state. Its static handleAppAction turns a tap into
 * the matching download-manager call. The constructor installs an AppStateClickListener on the
 * view itself. setOnViewClickListener only stores a second listener in the package-visible
 * viewClickListener field, and setupViews binds the icon and state-text children by id.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.EventTracker;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.view.a.Toasts;

public class AppStateView extends LinearLayout {
    View.OnClickListener viewClickListener;
    private ImageView iconView;
    private TextView stateText;

    public AppStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(createClickListener());
    }

    private OnClickListener createClickListener() {
        return new AppStateClickListener(this);
    }

    /**
     * Dispatches on downloadState. A downloading app only gets a toast, and a completed one goes
     * to installFromFile followed by a toast. An installed one is launched, a waiting one is
     * passed by URL to startIfSlotFree, and any other state goes to startDownload. A null app does
     * nothing.
     */
    public static void handleAppAction(Context ctx, final AppInfo app) {
        if (app != null) {
            if (app.downloadState == DownloadStatus.DOWNLOADING.code) {
                Toasts.showText("正在下载");
            } else {
                if (app.downloadState == DownloadStatus.COMPLETED.code) {
                    AppDownloadManager.getInstance().installFromFile(ctx, app);
                    Toasts.showText("应用已存在");
                } else if (app.downloadState == DownloadStatus.INSTALLED.code) {
                    // If the launch throws, the exception is printed and both the tracking event
                    // and the toast are skipped.
                    try {
                        AppUtils.launchApp(ctx, app.packageName);
                        EventTracker.trackDownload(ctx, "启动应用", app);
                        Toasts.showText("启动应用");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else if (app.downloadState == DownloadStatus.WAITING.code) {
                    AppDownloadManager.getInstance().startIfSlotFree(ctx, app.getDownloadUrl());
                } else {
                    AppDownloadManager.getInstance().startDownload(ctx, app);
                }
            }
        }
    }


    public void setOnViewClickListener(View.OnClickListener listener) {
        this.viewClickListener = listener;
    }

    public void setupViews(int downloadIconId, int downloadStateTextId) {
        iconView = (ImageView) findViewById(downloadIconId);
        stateText = (TextView) findViewById(downloadStateTextId);
    }
}
