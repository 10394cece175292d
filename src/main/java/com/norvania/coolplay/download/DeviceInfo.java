/*
 * Lazily created singleton that caches the screen size, the channel and a device id, all filled by
 * initScreenInfo; only the channel has a getter.
 */
package com.norvania.coolplay.download;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.norvania.coolplay.install.AppUtils;

/**
 * 设备信息
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    private String channel;
    // 屏幕信息
    private int screenWidth;
    private int screenHeight;

    private String deviceUuid; // 设备唯一标识

    /**
     * Singleton
     */
    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化屏幕参数
     *
     * @param context
     */
    void initScreenInfo(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Pixel size of the default display at the time of this call; the fields change only when
        // this method runs again.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        channel = AppUtils.getChannel(context);
        deviceUuid = AppUtils.getDeviceUuid(context);
    }

    public String getChannel() {
        // null until initScreenInfo has run.
        return channel;
    }

}
