/*
 * Shows an app's download or install state as a round progress ring with an icon and action text,
 * inflated from a layout. bindApp works out the state, taking it from a download task for the
 * app's URL, else from the installed copy's version, else using the plain display state. It then
 * hands the app to applyAppState, which tags the view with it and calls setState. setState picks
 * the icon, text and ring colors for the status and keeps the code in state, which setProgress
 * checks so that progress only draws while downloading. Clicks go to a listener built with this
 * view.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.data.InstalledAppManager;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.model.AppInfo;

public class ProgressButton extends FrameLayout {

    /**
     * Package-private and only stored here; setOnViewClickListener fills it.
     */
    View.OnClickListener viewClickListener;
    /**
     * Last status code passed to setState, assigned only after the ring has been updated.
     */
    private int state;
    private int installColor, normalColor, rimPauseColor, progressPauseColor;
    private RoundProgressView progressView;
    private ImageView stateIcon;
    private TextView stateText;


    public ProgressButton(Context context) {
        super(context);
        initView(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.progress_button, this);
        progressView = (RoundProgressView) findViewById(R.id.roundProgressView);
        stateIcon = (ImageView) findViewById(R.id.iv_state);
        stateText = (TextView) findViewById(R.id.tv_state);
        normalColor = getResources().getColor(R.color.round_normal);
        rimPauseColor = getResources().getColor(R.color.round_rim_pause);
        progressPauseColor = getResources().getColor(R.color.round_progress_pause);
        installColor = getResources().getColor(R.color.round_install);
        // Starts in the display state so icon, text and ring are set before any app is bound.
        setState(DownloadStatus.DISPLAY.code);
        setOnClickListener(createClickListener());
    }

    private OnClickListener createClickListener() {
        return new ProgressButtonClickListener(this);
    }

    public void bindApp(AppInfo app) {
        // A task known to the download manager for this URL takes precedence over installed state;
        // its state, progress and zip path are copied onto the passed object, which is changed in
        // place.
        AppInfo download = AppDownloadManager.getInstance().findTask(app.downloadUrl);
        if (download != null) {
            app.downloadState = download.downloadState;
            app.downloadProgress = download.downloadProgress;
            app.zipPath = download.zipPath;
        } else {
            AppInfo installedApp = InstalledAppManager.getInstance().getApp(getContext(), app.packageName);
            if (installedApp != null) {
                // An installed copy yields UPDATEABLE when AppUtils reports an update from the
                // installed and offered version codes, otherwise INSTALLED.
                app.downloadState = AppUtils.isUpdateAvailable(installedApp.versionCodeNum, app.versionCode) ? DownloadStatus.UPDATEABLE.code : DownloadStatus.INSTALLED.code;
            } else {
                app.downloadState = DownloadStatus.DISPLAY.code;
            }
        }
        applyAppState(app);
    }

    public void applyAppState(AppInfo app) {
        // The app is kept as a tag under R.id.tag_app so code holding only the view can get it
        // back.
        setTag(R.id.tag_app, app);
        setState(app.downloadState);
        // Progress is applied only while downloading; other states leave the ring as setState left
        // it.
        if (app.downloadState == DownloadStatus.DOWNLOADING.code) {
            progressView.setProgress(app.downloadProgress);
        }
    }

    public void setOnViewClickListener(OnClickListener onClickListener) {
        viewClickListener = onClickListener;

    }

    public void setProgress(float progress) {
        // Updates arriving in any other state are dropped, so a late progress event cannot redraw
        // a paused or finished ring.
        if (state == DownloadStatus.DOWNLOADING.code) {
            progressView.setProgress(progress);
        }
    }

    public void setState(int state) {
        DownloadStatus status = DownloadStatus.fromCode(state);
        stateIcon.setImageResource(status.iconRes);
        stateText.setText(status.action);
        // FAILED and PAUSE share the pause colors and keep the current progress. COMPLETED uses
        // the install rim and clears progress. DISPLAY clears progress and then falls through to
        // DOWNLOADING, so both end with normal rim and progress colors. Any other status gets a
        // normal rim and zero progress.
        switch (status) {
            case FAILED:
            case PAUSE:
                progressView.setRimColor(rimPauseColor);
                progressView.setProgressColor(progressPauseColor);
                break;
            case COMPLETED:
                progressView.setRimColor(installColor);
                progressView.setProgress(0);
                break;
            case DISPLAY:
                progressView.setProgress(0);
            case DOWNLOADING:
                progressView.setRimColor(normalColor);
                progressView.setProgressColor(normalColor);
                break;
            default:
                progressView.setRimColor(normalColor);
                progressView.setProgress(0);
        }
        // The color setters on RoundProgressView only store values, so this redraw is what makes
        // the new colors show.
        progressView.invalidate();
        this.state = state;
    }
}
