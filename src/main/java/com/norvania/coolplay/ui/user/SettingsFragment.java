/*
 * Builds the settings screen once and keeps it. onCreateView inflates the layout, loads the
 * version and download count, sets each toggle from the stored DownloadSettings and wires all rows
 * and buttons. The top-level rows share a SettingsClickListener that reads the section layout
 * fields kept here. The toggles share one ToggleSettingListener, and the remaining rows share a
 * SettingsRowClickListener. The package-private methods below change the download count, apply
 * network rules, show network tips or start the root check. changeDownloadCount writes its change
 * back through saveSettings.
 */
package com.norvania.coolplay.ui.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.SettingsManager;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.install.FileSizeUtils;
import com.norvania.coolplay.install.NetworkUtils;
import com.norvania.coolplay.install.RootUtils;
import com.norvania.coolplay.model.DownloadSettings;
import com.norvania.coolplay.ui.common.BaseStackFragment;
import com.norvania.coolplay.view.MarqueeTextView;
import com.norvania.coolplay.view.OnToggleListener;
import com.norvania.coolplay.view.ToggleButton;
import com.norvania.coolplay.view.a.Toasts;
import com.norvania.base.download.DownloadEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置页面
 */
public class SettingsFragment extends BaseStackFragment {

    /**
     * 缓存大小控件
     */
    MarqueeTextView cacheSizeText;

    /**
     * 下载规则布局
     */
    View downloadSettingLayout;

    /**
     * 帮助中心布局
     */
    View helpLayout;

    /**
     * 移动数据布局
     */
    View mobileDataLayout;

    /**
     * 消息通知布局
     */
    View notifyLayout;

    /**
     * 根布局
     */
    View rootView;

    /**
     * ROOT 请求是否正在进行
     */
    boolean rootInstalling;

    ClearCacheTask clearCacheTask;

    /**
     * 创建点击监听
     */
    private View.OnClickListener createMainClickListener() {
        return new SettingsClickListener(this);
    }

    /**
     * All seven toggles share one listener, and each gets its stored value before that listener is
     * attached to it.
     */
    private void initToggles() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        DownloadSettings settings = settingsManager.getSettings(getActivity());
        OnToggleListener listener = createToggleListener();
        ToggleButton wifiDownload = (ToggleButton) rootView.findViewById(R.id.wifi_download_tb);
        wifiDownload.setToggle(settings.wifiDownload);
        wifiDownload.setOnToggleChanged(listener);

        ToggleButton wifiImage = (ToggleButton) rootView.findViewById(R.id.wifi_image_tb);
        wifiImage.setToggle(settings.wifiImage);
        wifiImage.setOnToggleChanged(listener);

        ToggleButton autoInstall = (ToggleButton) rootView.findViewById(R.id.auto_install_tb);
        autoInstall.setToggle(settings.autoInstall);
        autoInstall.setOnToggleChanged(listener);

        ToggleButton autoDelete = (ToggleButton) rootView.findViewById(R.id.auto_deleted_tb);
        autoDelete.setToggle(settings.autoDelete);
        autoDelete.setOnToggleChanged(listener);

        ToggleButton downloadSounds = (ToggleButton) rootView.findViewById(R.id.download_sounds_tb);
        downloadSounds.setToggle(settings.downloadSounds);
        downloadSounds.setOnToggleChanged(listener);

        ToggleButton rootInstall = (ToggleButton) rootView.findViewById(R.id.root_install_tb);
        rootInstall.setToggle(settings.rootInstall);
        rootInstall.setOnToggleChanged(listener);

        ToggleButton updateNotice = (ToggleButton) rootView.findViewById(R.id.update_notice_tb);
        updateNotice.setToggle(settings.updateNotice);
        updateNotice.setOnToggleChanged(listener);
    }

    /**
     * 创建 Toggle 切换监听
     */
    private OnToggleListener createToggleListener() {
        return new ToggleSettingListener(this);
    }

    private View.OnClickListener createSettingClickListener() {
        return new SettingsRowClickListener(this);
    }

    private void initVersionAndCount() {
        // Any exception here is printed, and the version line keeps its layout text; the download
        // count below is shown either way.
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
            TextView versionText = (TextView) rootView.findViewById(R.id.check_update_version_text);
            versionText.setText(getString(R.string.check_update_version,
                    new Object[]{info.versionName}));
        } catch (Exception e) {
            e.printStackTrace();
        }

        SettingsManager settingsManager = SettingsManager.getInstance();
        int count = settingsManager.getSettings(getActivity()).downloadCount;
        showDownloadCount(count);

    }

    /**
     * 根据 WiFi 状态和开关设置是否允许联网获取
     */
    void applyImageNetworkPolicy(final Context context, final boolean checked) {
        boolean wifiConnected = NetworkUtils.isWifiConnected(context);
        // Network loading is denied only when the switch is on and Wi-Fi is not connected. For
        // example, checked without Wi-Fi gives !(false || false), which is true; with Wi-Fi, or
        // with the switch off, the result is false.
        ImageLoader.getInstance().denyNetworkDownloads(!(wifiConnected || !checked));

    }

    /**
     * There is no clamp here; the 1..5 range comes from showDownloadCount disabling the buttons.
     * The instance from getSettings is changed and then saved, and the new count is reported to
     * statistics.
     */
    void changeDownloadCount(final boolean add) {
        SettingsManager settingsManager = SettingsManager.getInstance();
        DownloadSettings settings = settingsManager.getSettings(getActivity());
        // For example, a count of 3 with add becomes 4, and showDownloadCount then enables both
        // buttons.
        settings.downloadCount = add ? settings.downloadCount + 1 : settings.downloadCount - 1;
        showDownloadCount(settings.downloadCount);
        settingsManager.saveSettings(getActivity());
        DownloadEngine.getInstance().onDownloadCountChanged(settings.downloadCount);
    }

    /**
     * checked means downloads are limited to Wi-Fi. The tip is always shown, and turning the limit
     * on while not on Wi-Fi also pauses all downloads at once.
     */
    void showNetworkTip(final boolean checked, final Context context) {
        String message = checked ? "仅在WiFi网络中下载软件，避免产生高额流量费用。"
                : "在2G/3G网络中下载软件，请及时关注移动数据流量使用情况，以免产生高额流量费用。";

        Toasts.showText(message);
        if (checked && !NetworkUtils.isWifiConnected(context)) {
            AppDownloadManager.getInstance().pauseAll(context);
        }
    }

    /**
     * 获取缓存大小
     */
    public static String getCacheSize(final Context context) {
        // Measures the image loader's disk cache directory and returns the String that
        // FileSizeUtils gives back; the context argument is not used.
        return FileSizeUtils.getFolderSize(ImageLoader.getInstance().getDiskCache().getDirectory());
    }

    /**
     * Besides attaching listeners, this stores the four section layouts that SettingsClickListener
     * toggles, plus the cache size view, and shows the current cache size.
     */
    private void initClickListeners() {
        View.OnClickListener mainListener = createMainClickListener();// 一级菜单
        rootView.findViewById(R.id.task_center).setOnClickListener(
                mainListener);
        rootView.findViewById(R.id.point_reward).setOnClickListener(
                mainListener);
        rootView.findViewById(R.id.download_setting).setOnClickListener(
                mainListener);
        downloadSettingLayout = rootView.findViewById(R.id.download_setting_layout);
        rootView.findViewById(R.id.help_setting).setOnClickListener(
                mainListener);
        helpLayout = rootView.findViewById(R.id.help_layout);
        rootView.findViewById(R.id.mobile_data_setting).setOnClickListener(
                mainListener);
        mobileDataLayout = rootView.findViewById(R.id.mobile_data_layout);
        rootView.findViewById(R.id.notify_setting).setOnClickListener(
                mainListener);
        notifyLayout = rootView.findViewById(R.id.notify_layout);
        View.OnClickListener settingListener = createSettingClickListener();// 二级
                                                                            // 设置
        rootView.findViewById(R.id.wifi_download).setOnClickListener(
                settingListener);
        rootView.findViewById(R.id.wifi_image).setOnClickListener(
                settingListener);
        rootView.findViewById(R.id.auto_install).setOnClickListener(
                settingListener);
        rootView.findViewById(R.id.auto_deleted).setOnClickListener(
                settingListener);
        rootView.findViewById(R.id.download_sounds).setOnClickListener(
                settingListener);
        rootView.findViewById(R.id.root_install).setOnClickListener(
                settingListener);

        rootView.findViewById(R.id.update_notice).setOnClickListener(
                settingListener);
        rootView.findViewById(R.id.check_update_version)
                .setOnClickListener(settingListener);
        rootView.findViewById(R.id.contact_us).setOnClickListener(
                settingListener);
        rootView.findViewById(R.id.about_us).setOnClickListener(
                settingListener);
        rootView.findViewById(R.id.clear_cache).setOnClickListener(
                settingListener);
        rootView.findViewById(R.id.download_count_decrease_btn)
                .setOnClickListener(settingListener);
        rootView.findViewById(R.id.download_count_increase_btn)
                .setOnClickListener(settingListener);
        cacheSizeText = (MarqueeTextView) rootView
                .findViewById(R.id.cache_size_tv);
        cacheSizeText.setText(getCacheSize(getActivity()));
    }

    /**
     * Keeps the count between 1 and 5 by disabling the button at each end: at 1 only increase
     * works, at 5 only decrease, and at 3 both. The number becomes a String first because setText
     * with an int would be read as a string resource id.
     */
    private void showDownloadCount(final int count) {
        rootView.findViewById(R.id.download_count_decrease_btn).setEnabled(
                count > 1);
        rootView.findViewById(R.id.download_count_increase_btn).setEnabled(
                count < 5);
        TextView textView = (TextView) rootView
                .findViewById(R.id.download_count_text);
        textView.setText("" + count);
    }

    /**
     * 请求 ROOT 权限，请求进行中时只做提示
     */
    void checkRootInstall(final Context context) {
        // The flag is set before checkRoot is called, so a second call while the flag is still
        // true only shows the running toast.
        if (rootInstalling) {
            Toasts.showResource(R.string.root_running);
        } else {
            rootInstalling = true;
            RootUtils.checkRoot(new RootInstallCallback(this, context));
        }
    }

    /**
     * 创建界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup layoutGroup, Bundle bundle) {
        // The inflated view is kept in rootView, so later calls return the same view with its
        // listeners and state instead of building it again. rootView must be set before the init
        // methods run, since they all look up views in it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.setting_main, layoutGroup,
                    false); // 主体
            initVersionAndCount();
            initToggles();
            initClickListeners();
        }
        return rootView;
    }
}
