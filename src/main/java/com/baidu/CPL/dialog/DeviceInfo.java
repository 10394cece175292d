/*
 * One static lookup that returns AppUtils' per-device UUID unchanged.
 */
package com.baidu.CPL.dialog;

import android.content.Context;

import com.norvania.coolplay.install.AppUtils;

/**
 * Identifies this device to the BaiTong server, which takes the device id as the app key.
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        return AppUtils.getDeviceUuid(context);
    }
}
