/*
 * Shows one app's detail page. onCreate reads the "aid" extra, builds the views, and requests the
 * app's details and its recommendations. When the detail answer arrives, AppDetailInfoCallback
 * stores it in appInfo and calls bindAppInfo, which fills the header and version fields, registers
 * the download observer and sets up the screenshot pager. The download button's look comes from
 * two places: refreshAppState, which merges download-task and installed-package state into
 * appInfo, and AppDetailStateListener, which forwards download events while the page is resumed.
 * The package-private fields are shared with the listener and callback classes in this package.
 */
package com.norvania.coolplay.ui.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.constant.DownloadStatus;
import com.norvania.coolplay.data.FavoriteManager;
import com.norvania.coolplay.data.InstalledAppManager;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.install.UnitUtils;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.common.SlicedNoodlesActivity;
import com.norvania.coolplay.view.ProgressView;
import com.norvania.coolplay.view.StarBar;
import com.norvania.coolplay.view.banner.GalleryIndicator;
import com.norvania.coolplay.view.slidingtoplayout.SlidingListener;
import com.norvania.coolplay.view.slidingtoplayout.SlidingUpPanelLayout;
import com.norvania.coolplay.view.slidingtoplayout.UnViewPager;

import java.util.ArrayList;
import java.util.List;

public class AppDetailActivity extends SlicedNoodlesActivity {

    /**
     * AppDetailLayoutListener writes this after the first layout as minus a quarter of the window
     * height, for example -480 for a 1920-pixel window. It is static, so every instance shares it.
     */
    static int scrollOffset;
    /**
     * Null until the detail request succeeds; onResume relies on that null to skip registering the
     * observer.
     */
    AppInfo appInfo;
    private ImageView iconView;
    private TextView nameText;
    private StarBar ratingBar;
    private TextView versionText;
    private TextView sizeTypeText;

    private Drawable runningDrawable;
    private Drawable pauseDrawable;
    private Drawable normalDrawable;
    private Drawable installedDrawable;
    private Drawable completedDrawable;
    private Drawable upgradeDrawable;
    CheckBox favoriteCheckBox;
    CheckBox expandCheckBox;
    TextView contentText;
    ProgressView downloadButton;
    /**
     * Created once in initViews, then added to or removed from AppDownloadManager as the page
     * resumes and pauses.
     */
    private DownloadTaskObserver stateListener;
    FavoriteManager store;
    /**
     * Read from the launching intent; it is -1 when the extra is missing.
     */
    int appId;
    SlidingUpPanelLayout slidingLayout;
    UnViewPager imagePager;

    /**
     * A null id launches nothing. The id travels under the "aid" key that onCreate reads.
     */
    public static void start(Context context, Integer aid) {
        if (aid != null) {
            Bundle extras = new Bundle();
            extras.putInt("aid", aid);
            startActivityThrottled(context, AppDetailActivity.class, extras);
        }
    }

    /**
     * Fills at most four recommendation slots whose ids are resolved by name, "like_item_0" to
     * "like_item_3". With six apps only the first four are shown; with two apps, slots 2 and 3
     * keep what the layout has. A null or empty list changes nothing.
     */
    void showRecommendations(List<AppInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        View root = findViewById(R.id.you_like_layout);
        int i = Math.min(list.size(), 4);
        for (int j = 0; j < i; j++) {
            View view = root.findViewById(AppUtils.getResourceId(this, "like_item_" + j));
            AppInfo info = list.get(j);
            // A slot missing from the layout, or a null entry, skips that slot without stopping
            // the loop.
            if (view == null || info == null) {
                continue;
            }
            ((TextView) view.findViewById(R.id.name)).setText(info.name);
            ImageLoader.getInstance().displayImage(info.iconUrl, (ImageView) view.findViewById(R.id.image));
            view.findViewById(R.id.download).setOnClickListener(new RecommendActionClickListener(this, info));
            AppClickBinder.bindAppDetail(view, info);
        }
    }

    /**
     * Builds one placeholder ImageView per screenshot URL, keeps the URL as the view's tag, and
     * hands the list to the pager. Tapping any screenshot expands the sliding panel.
     */
    private void showImages(String[] imgs) {
        if (imgs == null) {
            return;
        }
        List<View> list = new ArrayList<View>();
        for (String url : imgs) {
            ImageView imageView = new ImageView(this);

            imageView.setTag(url);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.default_banner);
            imageView.setOnClickListener(new AppDetailExpandListener(this));
            list.add(imageView);
        }
        GalleryIndicator indicator = (GalleryIndicator) findViewById(R.id.indicator);
        // The indicator gets one dot per URL and starts on the first, matching setCurrentItem(0)
        // below.
        indicator.setCount(imgs.length);
        indicator.setSeletion(0);

        imagePager.setOnPageChangeListener(new AppDetailPageListener(this, indicator));
        imagePager.setAdapter(new ScreenshotPagerAdapter(list));
        imagePager.setCurrentItem(0);
    }

    boolean isFavorite(AppInfo info) {
        return store.contains(info);
    }

    /**
     * Must be called after appInfo is set, because registerStateListener refreshes from the
     * appInfo field, not from this argument.
     */
    final void bindAppInfo(AppInfo info) {
        ImageLoader.getInstance().displayImage(info.iconUrl, iconView);
        nameText.setText(info.name);
        ratingBar.setRating(info.getStar());
        Long size = info.getSize();
        // A null size leaves only a leading space before the type name.
        String sizeStr = size == null ? "" : UnitUtils.formatBytes(size);
        sizeTypeText.setText(sizeStr + " " + info.typeName);
        contentText.setText(info.content);
        versionText.setText(getResources().getString(R.string.sys_verson, info.firmware));
        ((TextView) findViewById(R.id.version_update_time)).setText(UnitUtils.formatDate(info.updateTime));
        ((TextView) findViewById(R.id.version_type_name)).setText(info.typeName);
        ((TextView) findViewById(R.id.version_app_developer)).setText(info.developer);
        ((TextView) findViewById(R.id.version_language)).setText(info.language);
        // Registering here covers the first load, since onResume skipped registration while
        // appInfo was null.
        registerStateListener();
        // A null imgUrls throws on split. That exception, and any exception from showImages, is
        // swallowed here, leaving the pager without screenshots.
        try {
            showImages(info.imgUrls.split(","));
        } catch (Exception e) {
            // a missing screenshot list is ignored
        }
    }

    private void loadRecommendations(int aid) {
        ApiClient.fetchRecommendedApps(this, aid, new RecommendationsCallback(this));
    }

    /**
     * Picks the progress drawable, text colour and label from the app's download state. The app is
     * also stored as the button's tag so AppDetailStateListener can tell whether an event belongs
     * to this page.
     */
    void updateDownloadButton(AppInfo info) {
        downloadButton.setTag(R.id.tag_app, info);
        DownloadStatus status = DownloadStatus.fromCode(info.downloadState);
        if (status == DownloadStatus.DOWNLOADING) {
            // Progress events hit this branch often, so the drawable is only replaced when it
            // differs.
            if (downloadButton.getProgressDrawable() != runningDrawable) {
                downloadButton.setProgressDrawable(runningDrawable);
            }
            downloadButton.setTextColor(Color.BLACK);
            // Shows progress with one decimal, so 12.5 becomes "12.5%".
            downloadButton.setProgress(info.downloadProgress, String.format("%1$.1f%%", info.downloadProgress));
        } else if (status == DownloadStatus.PAUSE) {
            downloadButton.setTextColor(Color.BLACK);
            downloadButton.setProgressDrawable(pauseDrawable);
            // A paused download keeps its partial bar but shows the status hint instead of a
            // percentage.
            downloadButton.setProgress(info.downloadProgress, status.hint);
        } else if (status == DownloadStatus.INSTALLED) {
            downloadButton.setTextColor(Color.WHITE);
            downloadButton.setProgressDrawable(installedDrawable);
            downloadButton.setProgress(100.0F, status.hint);
        } else if (status == DownloadStatus.COMPLETED) {
            downloadButton.setTextColor(Color.WHITE);
            downloadButton.setProgressDrawable(completedDrawable);
            downloadButton.setProgress(100.0F, status.hint);
        } else if (status == DownloadStatus.UPDATEABLE) {
            downloadButton.setTextColor(Color.WHITE);
            downloadButton.setProgressDrawable(upgradeDrawable);
            downloadButton.setProgress(100.0F, status.hint);
        } else {
            downloadButton.setTextColor(Color.WHITE);
            downloadButton.setProgressDrawable(normalDrawable);
            downloadButton.setProgress(100.0F, status.hint);
        }
    }

    /**
     * The loading view shown here is hidden in AppDetailInfoCallback.onFinish.
     */
    void loadAppDetail(int aid) {
        showLoading();
        ApiClient.fetchItemById(this, aid, new AppDetailInfoCallback(this));
    }

    private SlidingListener createPanelListener() {
        return new SlidingPanelListener(this);
    }

    private DownloadTaskObserver createStateListener() {
        return new AppDetailStateListener(this);
    }

    /**
     * Refreshing right after adding the observer brings the button up to date with anything that
     * changed while it was unregistered.
     */
    private void registerStateListener() {
        AppDownloadManager.getInstance().addListener(stateListener);
        refreshAppState(appInfo);
    }

    private void unregisterStateListener() {
        AppDownloadManager.getInstance().removeListener(stateListener);
    }

    /**
     * Resolves state in order. A download task with this URL wins and copies its state, progress
     * and zip path. Otherwise an installed package gives UPDATEABLE or INSTALLED, and if neither
     * applies the state is DISPLAY. The result is written into info itself, then shown on the
     * button and the favorite box.
     */
    public void refreshAppState(AppInfo info) {
        AppInfo downloadApp = AppDownloadManager.getInstance().findTask(info.downloadUrl);
        if (downloadApp != null) {
            info.downloadState = downloadApp.downloadState;
            info.downloadProgress = downloadApp.downloadProgress;
            info.zipPath = downloadApp.zipPath;
        } else {
            AppInfo installedApp = InstalledAppManager.getInstance().getApp(downloadButton.getContext(), info.packageName);
            if (installedApp != null) {
                // An installed app whose version isUpdateAvailable flags is offered as an upgrade.
                info.downloadState = AppUtils.isUpdateAvailable(installedApp.versionCodeNum, info.versionCode) ? DownloadStatus.UPDATEABLE.code : DownloadStatus.INSTALLED.code;
            } else {
                info.downloadState = DownloadStatus.DISPLAY.code;
            }
        }
        updateDownloadButton(info);
        favoriteCheckBox.setChecked(isFavorite(info));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_app_detail;
    }

    /**
     * Only setOverScrollMode needs API level 9, hence the annotation.
     */
    @TargetApi(9)
    protected void initViews() {
        ((ScrollView) findViewById(R.id.scroll)).setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        this.slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingLayout.setPanelSlideListener(createPanelListener());
        slidingLayout.setEnableDragViewTouchEvents(true);

        imagePager = (UnViewPager) findViewById(R.id.image_detail_pager);
        // A tap on the intercept view collapses the sliding panel again.
        findViewById(R.id.intercept_view).setOnClickListener(new AppDetailCollapseListener(this));
        stateListener = createStateListener();
        store = FavoriteManager.getInstance();
        iconView = (ImageView) findViewById(R.id.app_icon);
        nameText = (TextView) findViewById(R.id.name);
        ratingBar = (StarBar) findViewById(R.id.ratingBar);
        sizeTypeText = (TextView) findViewById(R.id.size_type);
        contentText = (TextView) findViewById(R.id.app_detail_content);
        versionText = (TextView) findViewById(R.id.sys_version);
        downloadButton = (ProgressView) findViewById(R.id.btn_download);
        downloadButton.setDrawable(getResources().getDrawable(R.drawable.progress_detail_download_backgourd), normalDrawable);
        downloadButton.setOnClickListener(new DownloadButtonListener(this));
        // updateDownloadButton chooses among these drawables, and it first runs after the detail
        // request returns.
        runningDrawable = getResources().getDrawable(R.drawable.progress_detail_download_running);
        pauseDrawable = getResources().getDrawable(R.drawable.progress_detail_download_pause);
        normalDrawable = getResources().getDrawable(R.drawable.progress_detail_download_normal);
        installedDrawable = getResources().getDrawable(R.drawable.progress_detail_download_installed);
        completedDrawable = getResources().getDrawable(R.drawable.progress_detail_download_completed);
        upgradeDrawable = getResources().getDrawable(R.drawable.progress_detail_download_upgrade);
        downloadButton.setDrawable(getResources().getDrawable(R.drawable.progress_detail_download_backgourd), normalDrawable);
        expandCheckBox = (CheckBox) findViewById(R.id.expand_cb);
        expandCheckBox.setOnCheckedChangeListener(new ExpandToggleListener(this));

        findViewById(R.id.chuange_tv).setOnClickListener(new RefreshClickListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(this));
        favoriteCheckBox = (CheckBox) findViewById(R.id.btn_take);
        favoriteCheckBox.setOnClickListener(new FavoriteClickListener(this));
        favoriteCheckBox.setChecked(isFavorite(appInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appId = intent.getIntExtra("aid", -1);
        // Views must exist before the requests below are sent, because their callbacks write into
        // them.
        initViews();
        // The layout listener runs once, after the window has its height, to offset the screenshot
        // pager.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new AppDetailLayoutListener(this));
        loadAppDetail(appId);
        loadRecommendations(appId);
    }

    @Override
    protected void onPause() {
        // Paired with onResume so a paused page receives no download events.
        unregisterStateListener();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Before the first answer there is no app to refresh; bindAppInfo registers the observer
        // at that point.
        if (appInfo != null) {
            registerStateListener();
        }
        super.onResume();
    }

}
