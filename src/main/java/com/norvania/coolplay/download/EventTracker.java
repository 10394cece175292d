/*
 * Static helpers that send analytics events through TCAgent: a page-view event labelled with the
 * page name, and a download event whose parameter map carries the app's name and version.
 */
package com.norvania.coolplay.download;

import android.content.Context;

import com.norvania.coolplay.model.AppInfo;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件统计跟踪
 */
public class EventTracker {

    public static void trackPageView(Context context, String pageName) {
        TCAgent.onEvent(context, "页面启动:", pageName);
    }

    public static void trackDownload(Context context, String label, AppInfo appInfo) {
        Map<String, String> params = new HashMap<String, String>();
        StringBuilder builder = new StringBuilder();
        // appInfo must be non-null; for name "Chess" and version "1.2" the value is "Chess
        // 版本:1.2".
        builder.append(appInfo.name).append(" 版本:");
        builder.append(appInfo.version);
        params.put("应用信息", builder.toString());
        trackEvent(context, "下载操作", label, params);
    }

    /**
     * @param eventId   事件ID
     * @param label     事件标签
     * @param eventData 事件数据
     */
    private static void trackEvent(Context context,
                                   String eventId, String label, Map<String, String> eventData) {
        TCAgent.onEvent(context, eventId, label, eventData);
    }

}
