/*
 * Applies a settings-screen toggle to the shared download settings and saves them. It then logs a
 * named analytics event for the change. Turning the root-install switch on also starts a root
 * check on the fragment. The toggled view's id picks which field changes.
 */
package com.norvania.coolplay.ui.user;

import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.SettingsManager;
import com.norvania.coolplay.model.DownloadSettings;
import com.norvania.coolplay.view.OnToggleListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

class ToggleSettingListener implements OnToggleListener {

	final SettingsFragment settings;
	ToggleSettingListener(SettingsFragment settings) {
		this.settings = settings;
	}

	@Override
	public void onToggle(View view, boolean isToggle) {
		// The local shadows the field: plain settings is the settings model, and this.settings is
		// the fragment.
		DownloadSettings settings = SettingsManager.getInstance().getSettings(this.settings.getActivity());
		// Stays null for an unrecognised view id, which skips the analytics event below.
		String settingName = null;

        switch (view.getId()) {
            case R.id.wifi_download_tb:
                settings.wifiDownload = isToggle;
                // The wifi-download toggle also shows a network tip, and the image toggle below
                // applies the image network policy at once.
                this.settings.showNetworkTip(isToggle, view.getContext());
                settingName = view.getContext().getResources().getString(R.string.wifi_only);
                break;
            case R.id.wifi_image_tb:
                settings.wifiImage = isToggle;
                this.settings.applyImageNetworkPolicy(view.getContext(), isToggle);
                settingName = view.getContext().getResources().getString(R.string.pic_wifi_only);
                break;
            case R.id.auto_install_tb:
                settings.autoInstall = isToggle;
                settingName = view.getContext().getResources().getString(R.string.auto_install_setting);
                break;
            case R.id.auto_deleted_tb:
                settings.autoDelete = isToggle;
                settingName = view.getContext().getResources().getString(R.string.delete_installed_setting);
                break;
            case R.id.download_sounds_tb:
                settings.downloadSounds = isToggle;
                settingName = view.getContext().getResources().getString(R.string.download_sounds_setting);
                break;
            case R.id.root_install_tb:
                settings.rootInstall = isToggle;
                settingName = view.getContext().getResources().getString(R.string.root_install_setting);
                break;
            case R.id.update_notice_tb:
                settings.updateNotice = isToggle;
                settingName = view.getContext().getResources().getString(R.string.update_notice_setting);
                break;
        }

		// Saved after every toggle, even for an id the switch did not match, in which case nothing
		// has changed.
		SettingsManager.getInstance().saveSettings(view.getContext());
		
		// 添加自定义事件
		if (settingName != null) {
			// The label records the new state, so turning a switch on logs the opening label with
			// that setting's name.
			String status = (isToggle ? "打开:" : "关闭:");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("状态", status);
			TCAgent.onEvent(view.getContext(), "设置改变:", settingName, map);
		}

        // 判断Root安装
        if(view.getId() == R.id.root_install_tb && isToggle){
            this.settings.checkRootInstall(view.getContext());
        }
	}

}
